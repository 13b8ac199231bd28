/*
 * Callbacks a connection uses to hand itself to its worker threads, then stop them.
 */
package org.glassfish.cafe.msrp.server.transport.socket;

public interface TCPConnectionListener {
    public void connectionEstablished(TCPConnection connection);

    public void connectionEnd();
}
