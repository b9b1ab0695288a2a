/* Stand-in for the metadata server's client API: the Job metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Job extends Transformation {
    AssociationList getJobActivities() throws RemoteException;
}
