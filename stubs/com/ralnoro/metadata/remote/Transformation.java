/* Stand-in for the metadata server's client API: the Transformation metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Transformation extends AbstractTransformation {
}
