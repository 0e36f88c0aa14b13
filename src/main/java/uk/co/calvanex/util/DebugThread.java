package uk.co.calvanex.util;

/**
 * Thread running a Runnable of the system.
 */
public class DebugThread extends Thread {

    public DebugThread(Runnable target) {
        super(target);
    }
}
