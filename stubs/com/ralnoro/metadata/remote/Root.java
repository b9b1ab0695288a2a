/* Stand-in for the metadata server's client API: the Root metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Root extends CMetadata {
    String getPublicType() throws RemoteException;
    void setPublicType(String type) throws RemoteException;
    String getUsageVersion() throws RemoteException;
    void setUsageVersion(String version) throws RemoteException;
    AssociationList getPropertySets() throws RemoteException;
    AssociationList getProperties() throws RemoteException;
    AssociationList getExtensions() throws RemoteException;
    AssociationList getNotes() throws RemoteException;
    AssociationList getDocuments() throws RemoteException;
    AssociationList getResponsibleParties() throws RemoteException;
    AssociationList getCustomAssociations() throws RemoteException;
    AssociationList getSpecSourceTransformations() throws RemoteException;
    AssociationList getSpecTargetTransformations() throws RemoteException;
    AssociationList getUsedByPrototypes() throws RemoteException;
    AssociationList getUsingPrototypes() throws RemoteException;
}
