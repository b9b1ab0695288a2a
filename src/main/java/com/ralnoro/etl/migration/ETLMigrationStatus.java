package com.ralnoro.etl.migration;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.util.ProcessStatus;

/**
 * ETLMigrationStatus is the status of the migration of one object, with the
 * name that is shown for it.
 */
public class ETLMigrationStatus extends ProcessStatus {

    private String m_displayName;

    /**
     * @param logger The logger that the messages are written to.
     * @param displayName The name that is shown for the migrated object.
     * @param type The metadata type of the migrated object.
     */
    public ETLMigrationStatus(LoggerInterface logger, String displayName, String type) {
	// The base name carries the type, e.g. "Orders (MessageQueue)", while getDisplayName gives
	// "Orders" alone.
	super(logger, displayName + " (" + type + ")");
	m_displayName = displayName;
    }

    public String getDisplayName() {
	return m_displayName;
    }

    /**
     * @return true if an error was added to this status.
     */
    public boolean hasErrors() {
	// Only errors count. Warnings and infos leave this false.
	return !getErrors().isEmpty();
    }
}
