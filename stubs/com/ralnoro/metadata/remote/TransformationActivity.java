/* Stand-in for the metadata server's client API: the TransformationActivity metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationActivity extends AbstractTransformation {
    AssociationList getSteps() throws RemoteException;
}
