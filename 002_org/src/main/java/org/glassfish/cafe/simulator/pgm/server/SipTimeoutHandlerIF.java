package org.glassfish.cafe.simulator.pgm.server;

import java.io.IOException;
import java.io.Serializable;

/**
 * Delegate timers set on a sas to a session (or other)
 */
public interface SipTimeoutHandlerIF extends Serializable {
	/**
	 * Runs when a timer carrying this object as its info fires.
	 */
	void handleTimeout() throws IOException;
}
