/* Stand-in for the metadata server's client API: the WorkTable metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface WorkTable extends PhysicalTable {
    String getMemberType() throws RemoteException;
    void setMemberType(String type) throws RemoteException;
}
