/* Stand-in for the metadata server's client API: the Extension metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Extension extends Root {
    String getValue() throws RemoteException;
    void setValue(String value) throws RemoteException;
    String getExtensionType() throws RemoteException;
    void setExtensionType(String type) throws RemoteException;
}
