/* Stand-in for the metadata server's client API: the Index metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Index extends Root {
    AssociationList getColumns() throws RemoteException;
}
