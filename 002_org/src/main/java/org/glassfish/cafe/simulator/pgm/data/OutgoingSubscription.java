/*
 * A backend subscription to one user, reporting to a listener.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.util.Date;

public interface OutgoingSubscription {

    void subscribe(SubscriptionListener listener, Date expires);

    String getUserName();

    void terminate();

}
