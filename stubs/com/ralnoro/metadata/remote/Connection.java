/* Stand-in for the metadata server's client API: the Connection metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Connection extends Root {
    SoftwareComponent getSource() throws RemoteException;
}
