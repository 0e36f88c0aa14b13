/*
 * Supplies log handlers by name, with a default backed by java.util.logging.
 */
package uk.co.calvanex.system.iface;

import java.util.logging.Level;
import java.util.logging.Logger;

import uk.co.calvanex.system.iface2.ILogHandler;

/**
 * Debug facility handing out log handlers; {@link #debug} hands on to java.util.logging.
 */
public interface IDebug {

    /**
     * Each call wraps Logger.getLogger(name) in a new handler: traces go out at FINE, so
     * isLogTraceEnabled is true only when that logger passes FINE, and errors go out at SEVERE
     * with their throwable.
     */
    IDebug debug = name -> {
        final Logger logger = Logger.getLogger(name);
        return new ILogHandler() {
            public void logTrace(String message) {
                logger.fine(message);
            }

            public boolean isLogTraceEnabled() {
                return logger.isLoggable(Level.FINE);
            }

            public void logError(String message, Throwable t) {
                logger.log(Level.SEVERE, message, t);
            }
        };
    };

    ILogHandler getLogHandler(String name);
}
