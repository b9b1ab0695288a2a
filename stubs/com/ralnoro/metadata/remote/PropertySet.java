/* Stand-in for the metadata server's client API: the PropertySet metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PropertySet extends Root {
    String getSetRole() throws RemoteException;
    void setSetRole(String role) throws RemoteException;
    String getPropertySetName() throws RemoteException;
    void setPropertySetName(String name) throws RemoteException;
    AssociationList getSetProperties() throws RemoteException;
    void setOwningObject(Root owner) throws RemoteException;
}
