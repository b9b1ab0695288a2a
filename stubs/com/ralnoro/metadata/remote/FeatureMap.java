/* Stand-in for the metadata server's client API: the FeatureMap metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface FeatureMap extends Transformation {
    AssociationList getFeatureTargets() throws RemoteException;
    void setSourceCode(TextStore code) throws RemoteException;
}
