/* Stand-in for the metadata server's client API: the Action metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Unset attributes here read as empty strings, via MdObject.
 */
public interface Action extends Root {
    String getActionType() throws RemoteException;
    void setActionType(String type) throws RemoteException;
    String getInstanceVersion() throws RemoteException;
    void setInstanceVersion(String version) throws RemoteException;
    String getUniqueIdentifier() throws RemoteException;
    void setUniqueIdentifier(String id) throws RemoteException;
    AssociationList getConditionActionSets() throws RemoteException;
}
