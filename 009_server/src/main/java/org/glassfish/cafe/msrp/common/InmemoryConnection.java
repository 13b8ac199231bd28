package org.glassfish.cafe.msrp.common;

import java.util.concurrent.BlockingQueue;

/**
 * One end of an in-JVM connection: it takes signals from one queue and puts them on the other.
 */
public class InmemoryConnection implements Connection {

    private BlockingQueue<MSRPSignal> in;

    private BlockingQueue<MSRPSignal> out;

    InmemoryConnection(BlockingQueue<MSRPSignal> in, BlockingQueue<MSRPSignal> out) {
        this.in = in;
        this.out = out;
    }

    public MSRPSignal receive() throws InterruptedException {
        return in.take();
    }

    public void send(MSRPSignal signal) {
        out.add(signal);
    }
}
