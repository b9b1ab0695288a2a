/* Stand-in for the metadata server's client API: the Key metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Key extends Root {
    AssociationList getKeyedColumns() throws RemoteException;
}
