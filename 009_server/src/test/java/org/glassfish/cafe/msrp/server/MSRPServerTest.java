/*
 * Tests that the MSRP server starts in network mode (host and port given to main) and in embedded
 * mode (no arguments), and that a controller connected either way gets an answer to a conference
 * signal. assertServerAnswers is the shared check: it sends one PASSIVE signal carrying an agent's
 * SDP and expects the answer to keep the call id and give a path on 127.0.0.1. Network-mode tests
 * first pick a free loopback port, then connect a controller with retries, because the server may
 * not be listening yet.
 */
package org.glassfish.cafe.msrp.server;

import static org.glassfish.cafe.msrp.server.MsrpAgent.receive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.InMemoryConnectionAcceptor;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.common.SocketConnection;
import org.glassfish.cafe.msrp.server.controller.network.NetworkController;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starting the server in both modes, and controllers reaching it.
 */
class MSRPServerTest {

    private static void assertServerAnswers(Connection controller) throws Exception {
        try (MsrpAgent agent = new MsrpAgent("alice", false)) {
            // The conference id is derived from the call id, so each agent makes a new conference.
            // The agent does not listen, and nothing connects to the path in the answer: only the
            // signalling reply is checked.
            controller.send(new MSRPSignal("conf-" + agent.callId, agent.callId, "PASSIVE").clone(agent.sdp()));
            MSRPSignal answer = receive(controller);
            assertEquals(agent.callId, answer.getCallID());
            assertTrue(answer.getSDP().getPath().startsWith("msrp://127.0.0.1:"), answer.toString());
        }
    }

    private static int freePort() throws IOException {
        // Binding port 0 lets the system pick a free port; closing the probe on return frees it
        // again so the server can bind it.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    /** Connects a controller to a network-mode server that is starting, waiting at most 5 s. */
    private static SocketConnection connect(int port) throws Exception {
        SocketConnection controller = null;
        // Tries at most 50 times with 100 ms pauses, which gives the 5 s. If every attempt fails,
        // it returns null.
        for (int i = 0; i < 50 && controller == null; i++) {
            try {
                controller = new SocketConnection("127.0.0.1", port);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        return controller;
    }

    @Test
    void networkModeAcceptsControllersOnHostAndPort() throws Exception {
        int port = freePort();
        // With a host and a port, the server takes controllers over TCP on that address.
        MSRPServer.main("127.0.0.1", String.valueOf(port));
        SocketConnection controller = connect(port);
        try {
            assertServerAnswers(controller);
            // A second call on the same connection checks that one controller can open more than
            // one conference.
            assertServerAnswers(controller);
        } finally {
            controller.close();
        }
    }

    /** The server's own host name resolves in no hosts file; the address given is still used. */
    @Test
    void externalAddressIsUsedWhenHostNameDoesNotResolve(@TempDir Path dir) throws Exception {
        int port = freePort();
        // Runs the server in a separate JVM so that the empty hosts file and the external address
        // property apply only to it. The classpath is the location MSRPServer was loaded from, and
        // all output goes to a log file in the temporary directory.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djdk.net.hosts.file=" + Files.createFile(dir.resolve("hosts")), "-Dorg.glassfish.cafe.external-ip-address=127.0.0.1",
                "-cp", Path.of(MSRPServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString(),
                MSRPServer.class.getName(), "127.0.0.1", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(dir.resolve("log").toFile()).start();
        try {
            SocketConnection controller = connect(port);
            assertServerAnswers(controller);
            controller.close();
        } finally {
            // The server is stopped and awaited even when the check fails, so its port and log
            // file are released.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    void embeddedModeAcceptsInMemoryControllers() throws Exception {
        // With no arguments, the controllers come from the in-memory acceptor instead of a socket.
        MSRPServer.main();
        assertServerAnswers(InMemoryConnectionAcceptor.getInstance().getConnection());
        assertServerAnswers(InMemoryConnectionAcceptor.getInstance().getConnection());
    }

    @Test
    void networkControllerEndsWhenPortIsTaken() throws Exception {
        // The test holds the port, so the controller cannot bind it. Its thread must end within 3
        // s rather than keep running.
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            NetworkController controller = new NetworkController("127.0.0.1", taken.getLocalPort());
            controller.start();
            controller.join(3000);
            assertFalse(controller.isAlive());
        }
    }
}
