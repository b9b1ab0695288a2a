/* Stand-in for the metadata server's client API: the RelationalSchema metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface RelationalSchema extends Root {
}
