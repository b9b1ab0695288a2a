/* Stand-in for the metadata server's client API: the QueryTable metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface QueryTable extends DataTable {
}
