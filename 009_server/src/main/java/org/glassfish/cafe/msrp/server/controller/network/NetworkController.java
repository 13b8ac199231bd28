/*
 * Accepts TCP connections on a host and port and gives each accepted socket, wrapped in a
 * SocketConnection, to its own Adaptor thread. run binds first through listen and then loops on
 * accept until the server socket is closed.
 */
package org.glassfish.cafe.msrp.server.controller.network;

import java.net.Inet4Address;
import java.net.ServerSocket;
import java.net.Socket;

import org.glassfish.cafe.msrp.common.SocketConnection;
import org.glassfish.cafe.msrp.server.Adaptor;
import org.glassfish.cafe.msrp.server.controller.Controller;

/**
 * Controller that listens to network connection requests.
 */
public class NetworkController extends Thread implements Controller {

    private String host;

    private int port;

    private ServerSocket serverSocket;

    public NetworkController(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        listen();
        // listen leaves serverSocket null when binding fails, so the thread ends without
        // accepting.
        if (serverSocket == null) {
            return;
        }
        Socket socket;
        SocketConnection connection;
        Adaptor adaptor;

        // Exceptions from accept or connection setup are printed and the loop keeps accepting
        // until the server socket is closed.
        while (!serverSocket.isClosed()) {
            try {
                socket = serverSocket.accept();
                connection = new SocketConnection(socket);
                adaptor = new Adaptor(connection);
                adaptor.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private void listen() {
        try {
            // A backlog of 0 lets ServerSocket use its default queue length, and a null host
            // resolves to the loopback address.
            serverSocket = new ServerSocket(port, 0, Inet4Address.getByName(host));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
