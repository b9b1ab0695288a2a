/* Stand-in for the platform's logging interface. */
package com.ralnoro.services.logging;

public interface LoggerInterface {
    void debug(String message);
    void info(String message);
    void warn(String message);
    void error(String message);
    void error(String message, Throwable e);
}
