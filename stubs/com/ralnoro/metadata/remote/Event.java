/* Stand-in for the metadata server's client API: the Event metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Event extends Root {
    String getEventRole() throws RemoteException;
}
