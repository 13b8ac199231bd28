/*
 * Hands each in-memory connection to its own Adaptor thread: the loop blocks on the shared
 * acceptor's queue, starts an Adaptor for each connection it takes, and goes on forever.
 */
package org.glassfish.cafe.msrp.server.controller.embedded;

import java.util.concurrent.LinkedBlockingQueue;

import org.glassfish.cafe.msrp.common.InMemoryConnectionAcceptor;
import org.glassfish.cafe.msrp.common.InmemoryConnection;
import org.glassfish.cafe.msrp.server.Adaptor;
import org.glassfish.cafe.msrp.server.controller.Controller;

/**
 * Controller that listens to in-memory connections.
 */
public class EmbeddedController extends Thread implements Controller {

    @Override
    public void run() {
        InMemoryConnectionAcceptor acceptor = InMemoryConnectionAcceptor.getInstance();
        LinkedBlockingQueue<InmemoryConnection> connectionQueue = acceptor.getQueue();
        InmemoryConnection connection;
        Adaptor adaptor;

        while (true) {
            try {
                connection = connectionQueue.take();
                adaptor = new Adaptor(connection);
                adaptor.start();
            } catch (Exception ex) {
                // A failure, including an interrupt while waiting in take, is printed and the loop
                // goes back to waiting.
                ex.printStackTrace();
            }
        }
    }

}
