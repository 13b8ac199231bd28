package org.glassfish.cafe.simulator.pgm.data;

import java.util.Date;

import org.glassfish.cafe.simulator.pgm.server.SipProcessorIF;

/**
 * Represents a subscription, can be a watcher subscription or a watcherInfo subscription
 */
public interface Subscription extends SipProcessorIF, InitialRequestListener {
    /**
     * Implementations start in PENDING; TERMINATED is the final state.
     */
    public enum State{POLITE_BLOCKED, ACTIVE, PENDING, WAITING, TERMINATED};
    public State getState();
    public void setState(State state);
    public String getFromUri();
	public String getEventPackage();
	public Date getExpires ();
}
