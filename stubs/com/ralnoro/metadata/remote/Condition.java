/* Stand-in for the metadata server's client API: the Condition metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * An unset or empty IsActive reads 0 through MdObject's proxy.
 */
public interface Condition extends Root {
    String getConditionType() throws RemoteException;
    void setConditionType(String type) throws RemoteException;
    String getInstanceVersion() throws RemoteException;
    void setInstanceVersion(String version) throws RemoteException;
    int getIsActive() throws RemoteException;
    void setIsActive(int active) throws RemoteException;
    String getUniqueIdentifier() throws RemoteException;
    void setUniqueIdentifier(String id) throws RemoteException;
    AssociationList getConditionActionSets() throws RemoteException;
}
