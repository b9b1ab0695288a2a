/* Stand-in for the metadata server's client API: the Column metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Column extends Root {
    String getSASColumnName() throws RemoteException;
    void setSASColumnName(String name) throws RemoteException;
    String getSASColumnType() throws RemoteException;
    String getSortOrder() throws RemoteException;
    void setSortOrder(String order) throws RemoteException;
    DataTable getTable() throws RemoteException;
    AssociationList getIndexes() throws RemoteException;
}
