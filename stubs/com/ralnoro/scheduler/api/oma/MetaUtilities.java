/* Plain stand-in for the scheduling server's metadata utilities: only lets the code run; there are no deployed jobs to fix. */
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

public class MetaUtilities {

    public static void fixOldJobObject(Job job) throws RemoteException, MdException {
    }
}
