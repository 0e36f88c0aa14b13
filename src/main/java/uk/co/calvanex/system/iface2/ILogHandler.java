package uk.co.calvanex.system.iface2;

/**
 * Log handler for one named part of the system.
 */
public interface ILogHandler {

    void logTrace(String message);

    boolean isLogTraceEnabled();

    void logError(String message, Throwable t);
}
