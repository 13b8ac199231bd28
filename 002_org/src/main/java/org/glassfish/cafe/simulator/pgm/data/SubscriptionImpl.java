/*
 * Common base for the simulator's subscriptions, keeping the subscriber's from URI, the event
 * package, the watched user id and a state that each constructor sets to PENDING. Responses fall
 * into three groups: success is ignored, 481 hands over to the subclass's
 * handleTerminatedResponse, and anything else is logged. The timer overrides keep expires equal to
 * the absolute end of a timer started through them, and null after stopTimer. Helpers build empty
 * or polite presence documents for the watched user and read a NOTIFY's Subscription-State.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.util.Date;
import java.util.logging.Logger;

import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.servlet.sip.SipSession;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;
import org.glassfish.cafe.simulator.pgm.server.SipBasedHandler;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.TimerUtil;

/**
 * Abstract superclass for a Subscription
 */
public abstract class SubscriptionImpl extends SipBasedHandler implements Subscription {
	private static final long serialVersionUID = 1L;
	String fromUri;
	String eventPackage;
    Subscription.State state;
    /**
     * Holds the constructor's to argument, which createEmptyDoc and createPoliteDoc pass through
     * sippify.
     */
    String userId;
	protected Date expires;
	private static final Logger logger =
		Logger.getLogger(SubscriptionImpl.class.getName());

	public SubscriptionImpl(
			SipSession session, String fromUri, String to, String eventPackage) {
		super(session);
		this.fromUri = fromUri;
		this.eventPackage = eventPackage;
		userId = to;
		state = State.PENDING;
	}

	public SubscriptionImpl(
			SipApplicationSession sas, String fromUri, String to, String eventPackage) {
		super(sas);
		this.fromUri = fromUri;
		this.userId = to;
		this.eventPackage = eventPackage;
		state = State.PENDING;
	}

	/**
	 * Called when a response indicates that the subscription no longer exists.
	 */
	public abstract void handleTerminatedResponse();

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getFromUri() {
		return fromUri;
	}

	public String getEventPackage() {
		return eventPackage;
	}

	public Date getExpires ()
	{
		return expires;
	}

	@Override
	public void handleResponse(SipServletResponse resp) {
		int status = resp.getStatus();
		// Only 200 to 299 counts as success, so a provisional 180 is logged as an error response
		// too, while a 481 ends the subscription.
		if (200 > status  || status >= 300) {
			if (status == 481) {
				handleTerminatedResponse ();
			}
			else {
				logger.warning ("other error response " + resp);
			}
		}
	}

	@Override
	protected void startTimer (long timeout)
	{
		super.startTimer (timeout);
		// The timeout is in relative milliseconds, so 60000 gives an expires one minute from now.
		expires = TimerUtil.relativeInMillisToAbsolute (timeout);
	}

	protected void startTimer (Date expires)
	{
		// Converts the absolute date to relative milliseconds for the base timer, but stores the
		// date as given.
		super.startTimer (TimerUtil.absoluteToRelativeMillis (expires));
		this.expires = expires;
	}

	@Override
	protected void stopTimer ()
	{
		super.stopTimer ();
		expires = null;
	}

	@Override
	public String toString() {
		return "Subscription\n" +
			"from = "+fromUri+
			"event = "+eventPackage+
			"state = "+state+
			"userid = "+ userId +
			"expires = "+expires;
	}

	protected PresenceDocumentAttachment createEmptyDoc() {
		return PresenceHelper.createEmptyDoc (AddressUtil.sippify (userId));
	}
	protected PresenceDocumentAttachment createPoliteDoc() {
		return PresenceHelper.createPoliteDoc (AddressUtil.sippify (userId));
	}
	protected boolean isTerminating(SipServletRequest notify) {
		String substate = notify.getHeader("Subscription-State");
		// "terminated;reason=timeout" gives true, while "active" or "pending" gives false.
		return substate.startsWith ("terminated");
	}
}
