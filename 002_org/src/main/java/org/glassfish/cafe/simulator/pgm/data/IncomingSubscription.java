/*
 * A list subscription from a subscriber that can resync its users or end.
 */
package org.glassfish.cafe.simulator.pgm.data;

public interface IncomingSubscription extends Subscription {

    RlsService getService();

    void refreshUsers();

    void terminate();
}
