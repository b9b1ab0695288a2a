/* Stand-in for the metadata server's client API: the CustomAssociation metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface CustomAssociation extends Root {
    void setPartnerName(String name) throws RemoteException;
    void setisOwned(int owned) throws RemoteException;
    AssociationList getAssociatedObjects() throws RemoteException;
}
