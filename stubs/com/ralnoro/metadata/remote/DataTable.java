/* Stand-in for the metadata server's client API: the DataTable metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DataTable extends Classifier {
    AssociationList getColumns() throws RemoteException;
    AssociationList getRoles() throws RemoteException;
    AssociationList getUniqueKeys() throws RemoteException;
}
