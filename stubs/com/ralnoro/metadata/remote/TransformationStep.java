/* Stand-in for the metadata server's client API: the TransformationStep metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationStep extends AbstractTransformation {
    AssociationList getActivities() throws RemoteException;
    AssociationList getTransformations() throws RemoteException;
    AssociationList getPredecessorDependencies() throws RemoteException;
    AssociationList getSuccessorDependencies() throws RemoteException;
}
