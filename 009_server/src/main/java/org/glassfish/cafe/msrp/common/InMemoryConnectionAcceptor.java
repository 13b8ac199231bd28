package org.glassfish.cafe.msrp.common;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands in-JVM connections to the server in embedded mode. A client calls getConnection() and
 * gets its end of a connected pair; the server's end waits on the queue for the controller.
 */
public class InMemoryConnectionAcceptor {

    private static InMemoryConnectionAcceptor instance = new InMemoryConnectionAcceptor();

    private LinkedBlockingQueue<InmemoryConnection> queue = new LinkedBlockingQueue<InmemoryConnection>();

    private InMemoryConnectionAcceptor() {
    }

    public static InMemoryConnectionAcceptor getInstance() {
        return instance;
    }

    public LinkedBlockingQueue<InmemoryConnection> getQueue() {
        return queue;
    }

    /**
     * @return the client's end of a new connection to the server
     */
    public InmemoryConnection getConnection() {
        LinkedBlockingQueue<MSRPSignal> toServer = new LinkedBlockingQueue<MSRPSignal>();
        LinkedBlockingQueue<MSRPSignal> toClient = new LinkedBlockingQueue<MSRPSignal>();
        queue.add(new InmemoryConnection(toServer, toClient));
        return new InmemoryConnection(toClient, toServer);
    }
}
