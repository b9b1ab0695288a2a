package com.ralnoro.etl.migration;

import com.ralnoro.services.logging.Logger;
import com.ralnoro.services.logging.LoggerInterface;

/**
 * ETLMigrationUtility holds what the steps of the migration share.
 */
public class ETLMigrationUtility {

    /**
     * One logger for the whole package. The tests attach their handler to this same name.
     */
    private static final LoggerInterface s_logger = new Logger("com.ralnoro.etl.migration");

    private ETLMigrationUtility() {
    }

    /**
     * Get the migration's logger.
     * 
     * @return The logger that all of the migration writes to.
     */
    public static LoggerInterface getLogger() {
	return s_logger;
    }
}
