package uk.co.calvanex.system.error;

/**
 * Checked exception thrown by the system's servlets and server beans.
 */
public class VException extends Exception {

    public VException(String message, Throwable cause) {
        super(message, cause);
    }
}
