/* Stand-in for the designer's versioned object manager: whether an object's version needs an upgrade. */
package com.ralnoro.workspace;

import com.ralnoro.util.UsageVersion;

public class WsAbstractVersionedObjectManager {

    private static final UsageVersion CURRENT = new UsageVersion(1, 0);

    /** True when the version is older than 1.0, whatever the public type. */
    public static boolean isUpgradeable(String publicType, UsageVersion version) {
	return version.compareTo(CURRENT) < 0;
    }
}
