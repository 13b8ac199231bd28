/*
 * Watcher-info subscriber told about changes to a user's presence watchers.
 */
package org.glassfish.cafe.simulator.pgm.data;

public interface UserWatcherInfoSubscriber extends UserSubscription {
	void sendNotify(UserPresenceWatcherSubscription sub);

}
