/* Stand-in for the metadata server's client API: the OrderByClause metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface OrderByClause extends Root {
    AssociationList getColumns() throws RemoteException;
}
