/* Stand-in for the metadata server's client API: the DatabaseSchema metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DatabaseSchema extends RelationalSchema {
    AssociationList getUsedByPackages() throws RemoteException;
}
