/* Stand-in for the metadata server's client API: the Classifier metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Classifier extends Root {
    AssociationList getSourceClassifierMaps() throws RemoteException;
    AssociationList getTargetClassifierMaps() throws RemoteException;
}
