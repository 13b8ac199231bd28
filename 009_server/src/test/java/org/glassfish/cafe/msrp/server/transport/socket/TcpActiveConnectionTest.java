package org.glassfish.cafe.msrp.server.transport.socket;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class TcpActiveConnectionTest {

    @Test
    void failedConnectEndsReceiver() throws Exception {
        int closedPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        TcpActiveConnection connection = new TcpActiveConnection();
        connection.bindToPort();
        connection.connect("127.0.0.1", closedPort);
        connection.receiverTask.join(3000);
        assertFalse(connection.receiverTask.isAlive());
    }
}
