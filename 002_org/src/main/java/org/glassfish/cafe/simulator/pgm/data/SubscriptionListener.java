/*
 * Callback that is handed a NOTIFY request for an outgoing subscription.
 */
package org.glassfish.cafe.simulator.pgm.data;

import javax.servlet.sip.SipServletRequest;

public interface SubscriptionListener
{
	void notification (OutgoingSubscription subscription, SipServletRequest notify);
}
