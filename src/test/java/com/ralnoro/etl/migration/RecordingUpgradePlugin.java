package com.ralnoro.etl.migration;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.util.ProcessStatus;
import com.ralnoro.wadmin.plugins.TransformMetadataUpgradePluginInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An upgrade plug-in, registered for the tests, that keeps what it is called
 * with.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecordingUpgradePlugin implements TransformMetadataUpgradePluginInterface {

    // Static and shared by all tests. StepUpgradeTest clears it before each run.
    static final List s_called = new ArrayList();

    public boolean upgradeFromPreviousVersion(ProcessStatus status, Root object) {
	s_called.add(object);
	// Only the calls are checked by the tests.
	return false;
    }
}
