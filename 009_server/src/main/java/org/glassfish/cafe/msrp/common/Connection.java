package org.glassfish.cafe.msrp.common;

/**
 * A controller's link to the MSRP server: signals go both ways.
 */
public interface Connection {

    /**
     * Blocks until the next signal arrives.
     */
    MSRPSignal receive() throws Exception;

    void send(MSRPSignal signal);
}
