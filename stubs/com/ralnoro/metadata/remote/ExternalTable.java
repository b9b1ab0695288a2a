/* Stand-in for the metadata server's client API: the ExternalTable metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ExternalTable extends DataTable {
}
