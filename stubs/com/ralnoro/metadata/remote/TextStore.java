/* Stand-in for the metadata server's client API: the TextStore metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TextStore extends Root {
    void setStoredText(String text) throws RemoteException;
}
