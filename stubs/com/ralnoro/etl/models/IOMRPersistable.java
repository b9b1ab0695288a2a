/* Stand-in for the designer's model layer: a model object that reads and writes its metadata object. */
package com.ralnoro.etl.models;

import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

public interface IOMRPersistable {
    void saveToOMR(OMRAdapter omr) throws MdException, RemoteException;

    void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException;
}
