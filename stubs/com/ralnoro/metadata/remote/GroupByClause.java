/* Stand-in for the metadata server's client API: the GroupByClause metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface GroupByClause extends Root {
    AssociationList getColumns() throws RemoteException;
}
