/* Stand-in for the metadata server's client API: the StepPrecedence metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface StepPrecedence extends Root {
    AssociationList getPredecessors() throws RemoteException;
    AssociationList getSuccessors() throws RemoteException;
}
