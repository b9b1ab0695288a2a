/* Stand-in for the metadata server's client API: the AbstractTransformation metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Served by MdObject's proxy: an unset int reads 0, an unset String reads an empty string.
 */
public interface AbstractTransformation extends Root {
    String getTransformRole() throws RemoteException;
    void setTransformRole(String role) throws RemoteException;
    int getIsActive() throws RemoteException;
    void setIsActive(int active) throws RemoteException;
    int getIsUserDefined() throws RemoteException;
    void setIsUserDefined(int userDefined) throws RemoteException;
    AssociationList getConditionActionSets() throws RemoteException;
    AssociationList getTriggeredEvents() throws RemoteException;
    AssociationList getTriggeringEvents() throws RemoteException;
    AssociationList getComputeLocations() throws RemoteException;
    AssociationList getSourceCodes() throws RemoteException;
    AssociationList getSourceSpecifications() throws RemoteException;
    AssociationList getTargetSpecifications() throws RemoteException;
    AssociationList getSourceTransformations() throws RemoteException;
    AssociationList getTargetTransformations() throws RemoteException;
    AssociationList getTransformationSources() throws RemoteException;
    AssociationList getTransformationTargets() throws RemoteException;
    AssociationList getDeployedComponents() throws RemoteException;
}
