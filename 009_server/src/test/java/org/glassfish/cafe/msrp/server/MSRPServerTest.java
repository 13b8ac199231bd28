package org.glassfish.cafe.msrp.server;

import static org.glassfish.cafe.msrp.server.MsrpAgent.receive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.InMemoryConnectionAcceptor;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.common.SocketConnection;
import org.glassfish.cafe.msrp.server.controller.network.NetworkController;
import org.junit.jupiter.api.Test;

/**
 * Starting the server in both modes, and controllers reaching it.
 */
class MSRPServerTest {

    private static void assertServerAnswers(Connection controller) throws Exception {
        try (MsrpAgent agent = new MsrpAgent("alice", false)) {
            controller.send(new MSRPSignal("conf-" + agent.callId, agent.callId, "PASSIVE").clone(agent.sdp()));
            MSRPSignal answer = receive(controller);
            assertEquals(agent.callId, answer.getCallID());
            assertTrue(answer.getSDP().getPath().startsWith("msrp://127.0.0.1:"), answer.toString());
        }
    }

    @Test
    void networkModeAcceptsControllersOnHostAndPort() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        MSRPServer.main("127.0.0.1", String.valueOf(port));
        SocketConnection controller = null;
        for (int i = 0; i < 50 && controller == null; i++) {
            try {
                controller = new SocketConnection("127.0.0.1", port);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        try {
            assertServerAnswers(controller);
            assertServerAnswers(controller);
        } finally {
            controller.close();
        }
    }

    @Test
    void embeddedModeAcceptsInMemoryControllers() throws Exception {
        MSRPServer.main();
        assertServerAnswers(InMemoryConnectionAcceptor.getInstance().getConnection());
        assertServerAnswers(InMemoryConnectionAcceptor.getInstance().getConnection());
    }

    @Test
    void networkControllerEndsWhenPortIsTaken() throws Exception {
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkController controller = new NetworkController("127.0.0.1", taken.getLocalPort());
            controller.start();
            controller.join(3000);
            assertFalse(controller.isAlive());
        }
    }
}
