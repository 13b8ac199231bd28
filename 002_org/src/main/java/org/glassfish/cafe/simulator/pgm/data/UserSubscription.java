package org.glassfish.cafe.simulator.pgm.data;

/**
 * Combination of a user and a subscription interface; Gives access to the user.
 *
 */
public interface UserSubscription extends Subscription {
	/**
	 * The watched user; the presence watcher clears it when it terminates.
	 */
	User getUser();
}
