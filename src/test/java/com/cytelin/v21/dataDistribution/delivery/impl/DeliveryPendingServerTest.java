/*
 * Checks that the DeliveryPendingServer bean can be built by reflection through a no-argument
 * constructor and driven only through BasicServer.
 */
package com.cytelin.v21.dataDistribution.delivery.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import uk.co.calvanex.system.base.server.BasicServer;

public class DeliveryPendingServerTest {

    @Test
    public void beanServerLoadsItByReflectionAndCallsItThroughBasicServer() throws Exception {
        BasicServer server = (BasicServer) Class.forName("com.cytelin.v21.dataDistribution.delivery.impl.DeliveryPendingServer")
                .getDeclaredConstructor().newInstance();
        assertEquals("DeliveryPending", server.getName());
        // The bean answers null for this key, so the check covers the call path, not data.
        assertNull(server.fetchEqual("Delivery", new Object[] {1}));
    }
}
