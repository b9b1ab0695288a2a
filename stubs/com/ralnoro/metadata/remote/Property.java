/* Stand-in for the metadata server's client API: the Property metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Property extends Root {
    String getPropertyName() throws RemoteException;
    void setPropertyName(String name) throws RemoteException;
    String getDefaultValue() throws RemoteException;
    void setDefaultValue(String value) throws RemoteException;
    String getPropertyRole() throws RemoteException;
    void setPropertyRole(String role) throws RemoteException;
    void setSQLType(int type) throws RemoteException;
    int getUseValueOnly() throws RemoteException;
    void setUseValueOnly(int valueOnly) throws RemoteException;
    String getDelimiter() throws RemoteException;
    void setDelimiter(String delimiter) throws RemoteException;
    Root getAssociatedObject() throws RemoteException;
    AssociationList getAssociatedPropertySets() throws RemoteException;
}
