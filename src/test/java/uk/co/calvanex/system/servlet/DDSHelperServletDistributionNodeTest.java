/*
 * Starts one servlet for organisational unit 2 with no address, then checks the poll thread's
 * per-store status and that destroy ends that thread. The servlet goes into DDSHelperServletTest's
 * static field, so all of that class's helpers talk to it.
 */
package uk.co.calvanex.system.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import uk.co.calvanex.util.DebugThread;

/** Runs in a JVM of its own: the poll thread polls for the first servlet started. */
public class DDSHelperServletDistributionNodeTest {

    @BeforeClass
    public static void start() throws Exception {
        DDSHelperServletTest.loadCdb();
        DDSHelperServletTest.servlet = DDSHelperServletTest.init(null, "2");
    }

    @Test
    public void distributionNodePollsItsOwnDeviceType() throws Exception {
        // Unit 2 sees delta 600 and cache 90 for S001, but no ids for S002.
        DDSHelperServletTest.awaitStatus("S001", "<pendingDelivery>\n<storeCode>S001</storeCode>\n"
                + "<deliveryDeltaId>600</deliveryDeltaId>\n<deliveryCacheId>90</deliveryCacheId>\n</pendingDelivery>");
        DDSHelperServletTest.awaitStatus("S002", "<pendingDelivery>\n<storeCode>S002</storeCode>\n</pendingDelivery>");
    }

    @Test
    public void destroyStopsThePollThread() throws Exception {
        Thread poll = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof DebugThread) {
                poll = t;
            }
        }
        assertNotNull(poll);
        DDSHelperServletTest.servlet.destroy();
        // Gives the thread five seconds to stop after destroy.
        poll.join(5000);
        assertFalse(poll.isAlive());
    }
}
