/* Stand-in for the metadata server's client API: the Role metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Role extends Root {
    String getContext() throws RemoteException;
}
