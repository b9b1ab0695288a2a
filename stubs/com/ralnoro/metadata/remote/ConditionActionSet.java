/* Stand-in for the metadata server's client API: the ConditionActionSet metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Actions and AssociatedCondition stay linked both ways through MdObject's PAIRS.
 */
public interface ConditionActionSet extends Root {
    String getConditionActionSetType() throws RemoteException;
    void setConditionActionSetType(String type) throws RemoteException;
    String getInstanceVersion() throws RemoteException;
    void setInstanceVersion(String version) throws RemoteException;
    String getUniqueIdentifier() throws RemoteException;
    void setUniqueIdentifier(String id) throws RemoteException;
    Condition getAssociatedCondition() throws RemoteException;
    AssociationList getActions() throws RemoteException;
    void setPrototypeConditionActionSet(ConditionActionSet prototype) throws RemoteException;
}
