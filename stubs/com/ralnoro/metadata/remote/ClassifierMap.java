/* Stand-in for the metadata server's client API: the ClassifierMap metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ClassifierMap extends Transformation {
    AssociationList getClassifierSources() throws RemoteException;
    AssociationList getClassifierTargets() throws RemoteException;
    AssociationList getFeatureMaps() throws RemoteException;
}
