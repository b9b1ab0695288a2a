/* Stand-in for the metadata server's client API: the SASLibrary metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASLibrary extends RelationalSchema {
    String getEngine() throws RemoteException;
    Connection getLibraryConnection() throws RemoteException;
}
