/* Stand-in for the platform's column metadata service: the current usage version of a column. */
package com.ralnoro.services.information.metadata;

import com.ralnoro.util.UsageVersion;

public class OMRColumn {

    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
}
