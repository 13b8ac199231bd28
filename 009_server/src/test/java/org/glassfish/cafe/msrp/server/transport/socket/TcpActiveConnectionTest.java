/*
 * Tests the active TCP connection's threads: its receiver ends when connecting fails, and both
 * sender and receiver end on close. It also checks that calling connect again while the first
 * attempt is pending still yields one working connection. Each test binds the connection's port,
 * connects to a loopback listener or closed port, and inspects receiverTask and senderTask
 * directly. assertSendIsAnswered acts as the remote peer and checks the connection's response to a
 * SEND.
 */
package org.glassfish.cafe.msrp.server.transport.socket;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class TcpActiveConnectionTest {

    /** The peer writes a SEND on its side of the connection and reads the 200 back. */
    private static void assertSendIsAnswered(Socket peer) throws Exception {
        peer.getOutputStream().write(("MSRP t1 SEND\r\nTo-Path: msrp://127.0.0.1:1/s1;tcp\r\nFrom-Path: msrp://127.0.0.1:2/p1;tcp"
                + "\r\nMessage-ID: m1\r\nContent-Type: text/plain\r\n\r\nhi\r\n-------t1$\r\n").getBytes(ISO_8859_1));
        // A 3 s read timeout makes a missing answer fail the test instead of hanging it.
        peer.setSoTimeout(3000);
        // The 11 bytes are "MSRP t1 200": the echoed tid and the status code.
        assertEquals("MSRP t1 200", new String(peer.getInputStream().readNBytes(11), ISO_8859_1));
    }

    @Test
    void failedConnectEndsReceiver() throws Exception {
        int closedPort;
        // The probe frees the port on close, so connecting to it is refused.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        TcpActiveConnection connection = new TcpActiveConnection();
        connection.bindToPort();
        connection.connect("127.0.0.1", closedPort);
        connection.receiverTask.join(3000);
        assertFalse(connection.receiverTask.isAlive());
    }

    @Test
    void connectCalledAgainWhileConnectingKeepsTheConnection() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpActiveConnection connection = new TcpActiveConnection();
            connection.bindToPort();
            connection.connect("127.0.0.1", listener.getLocalPort());
            // The second call comes before the listener has accepted. The single accepted peer
            // must still get its SEND answered.
            connection.connect("127.0.0.1", listener.getLocalPort());
            try (Socket peer = listener.accept()) {
                assertSendIsAnswered(peer);
            }
            connection.close();
        }
    }

    @Test
    void closeEndsSenderAndReceiver() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpActiveConnection connection = new TcpActiveConnection();
            connection.bindToPort();
            connection.connect("127.0.0.1", listener.getLocalPort());
            try (Socket peer = listener.accept()) {
                assertSendIsAnswered(peer);
                // the sender waits for its next message
                for (int i = 0; i < 300 && connection.senderTask.getState() != Thread.State.WAITING; i++) {
                    Thread.sleep(10);
                }
                connection.close();
                connection.senderTask.join(3000);
                connection.receiverTask.join(3000);
                assertFalse(connection.senderTask.isAlive());
                assertFalse(connection.receiverTask.isAlive());
            }
        }
    }
}
