/* Stand-in for the metadata server's client API: the CMetadata metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * In MdObject, getFQID equals getId and updateMetadataAll does nothing.
 */
public interface CMetadata {
    String getId() throws RemoteException;
    String getFQID() throws RemoteException;
    String getRepositoryID() throws RemoteException;
    String getCMetadataType() throws RemoteException;
    MdObjectStore getObjectStore() throws RemoteException;
    String getName() throws RemoteException;
    void setName(String name) throws RemoteException;
    String getDesc() throws RemoteException;
    void setDesc(String desc) throws RemoteException;
    void updateMetadataAll() throws MdException, RemoteException;
    void delete() throws MdException, RemoteException;
}
