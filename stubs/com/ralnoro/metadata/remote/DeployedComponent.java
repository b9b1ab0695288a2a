/* Stand-in for the metadata server's client API: the DeployedComponent metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DeployedComponent extends Root {
    AssociationList getInitProcesses() throws RemoteException;
}
