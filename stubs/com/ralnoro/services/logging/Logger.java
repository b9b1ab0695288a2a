/* Stand-in for the platform's logger, over java.util.logging. */
package com.ralnoro.services.logging;

import java.util.logging.Level;

public class Logger implements LoggerInterface {

    private final java.util.logging.Logger logger;

    public Logger(String name) {
	logger = java.util.logging.Logger.getLogger(name);
    }

    public void debug(String message) {
	logger.fine(message);
    }

    public void info(String message) {
	logger.info(message);
    }

    public void warn(String message) {
	logger.warning(message);
    }

    public void error(String message) {
	logger.severe(message);
    }

    public void error(String message, Throwable e) {
	logger.log(Level.SEVERE, message, e);
    }
}
