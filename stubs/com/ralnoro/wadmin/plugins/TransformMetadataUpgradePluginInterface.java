/* Stand-in for the designer's plug-in interface that upgrades a transform's metadata; true stops the other plug-ins. */
package com.ralnoro.wadmin.plugins;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.util.ProcessStatus;

import java.rmi.RemoteException;

public interface TransformMetadataUpgradePluginInterface {
    boolean upgradeFromPreviousVersion(ProcessStatus status, Root object) throws RemoteException, MdException;
}
