/* Stand-in for the metadata server's client API: the Select metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Select extends ClassifierMap {
    OrderByClause getOrderByForSelect() throws RemoteException;
    GroupByClause getGroupByForSelect() throws RemoteException;
}
