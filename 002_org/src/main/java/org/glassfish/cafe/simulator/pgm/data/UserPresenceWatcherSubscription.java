/*
 * Presence watcher of a user, notified and re-checked against rules.
 */
package org.glassfish.cafe.simulator.pgm.data;

public interface UserPresenceWatcherSubscription extends UserSubscription {
	void sendNotify();

	void reEvaluate();
}
