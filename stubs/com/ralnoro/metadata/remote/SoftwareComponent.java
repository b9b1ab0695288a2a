/* Stand-in for the metadata server's client API: the SoftwareComponent metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SoftwareComponent extends DeployedComponent {
    String getProductName() throws RemoteException;
}
