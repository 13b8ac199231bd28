/*
 * Keeps one outgoing SUBSCRIBE dialog in a small state machine and reports results to a
 * SubscriptionListener. A subscribe call sends the request and waits for both the 2xx and the
 * first NOTIFY, which may arrive in either order. The states that start with PENDING record which
 * of the two is still missing. A received NOTIFY is held in lastReceivedNotify until the listener
 * can be told. Error paths give the listener a null request instead. The timer comes from the
 * superclass: it is started from the absolute expiry time and stopped on unsubscribe or
 * termination.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.simulator.util.TimerUtil;

public class OutgoingSubscriptionImpl extends SubscriptionImpl implements OutgoingSubscription {

	private final static long serialVersionUID = 1;

	/**
	 * Kept here as well as in the superclass because it is the target of every SUBSCRIBE built in
	 * doSubscribe and the value returned by getUserName.
	 */
	private final String userString;

	private static final Logger logger = Logger.getLogger(OutgoingSubscriptionImpl.class.getName());

	enum OutgoingSubscriptionState {
		INIT, PENDING200OKANDNOTIFY, PENDINGNOTIFY, PENDING200OK, ACTIVE, TERMINATED
	}

	/**
	 * INIT and ACTIVE are the only states in which subscribe sends a request; TERMINATED is final,
	 * since no path in this class leaves it.
	 */
	OutgoingSubscriptionState state = OutgoingSubscriptionState.INIT;

	/**
	 * The most recent NOTIFY, held when it arrives before the 2xx. sendNotify passes it on and
	 * then clears it, so each NOTIFY reaches the listener at most once.
	 */
	private SipServletRequest lastReceivedNotify;

	private SubscriptionListener listener;

	public OutgoingSubscriptionImpl(SipApplicationSession sas, String from, String userString, String eventPackage) {
		super(sas, from, userString, eventPackage);
		this.userString = userString;
	}

	@Override
	public void handleTerminatedResponse() {
		// A terminating response always ends the subscription from a pending state. If no NOTIFY
		// has come yet, the listener gets an error. If a NOTIFY is stored, it is passed on before
		// the state becomes TERMINATED.
		switch (state) {
		case PENDING200OKANDNOTIFY:
			sendError();
			terminated();
			break;
		case PENDING200OK:
			sendNotify();
			terminated();
			break;
		case ACTIVE:
		case TERMINATED:
		case INIT:
			logger.warning("ignore terminating response in state " + state);
			break;
		default:
			break;
		}
	}

	/**
	 * Unsubscribes by sending SUBSCRIBE with a null expiry, which stops the timer. terminated()
	 * then overrides the PENDING200OKANDNOTIFY state that doSubscribe set, so later responses to
	 * this request fall into the TERMINATED cases and are only logged.
	 */
	public void terminate() {
		doSubscribe(null);
		terminated();

	}

	@Override
	public void handleRequest(SipServletRequest req) throws IOException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "outgoing sub handling " + req + " in state " + state);
		}
		if (req.getMethod().equals("NOTIFY")) {
			lastReceivedNotify = req;
			// A NOTIFY that comes before the 2xx is only stored; the 2xx handler later delivers
			// it. Once the subscription is ACTIVE or waiting only for the NOTIFY, it goes straight
			// to the listener. isTerminating is evaluated before sendNotify because sendNotify
			// clears lastReceivedNotify.
			switch (state) {
			case PENDING200OKANDNOTIFY:
				state = OutgoingSubscriptionState.PENDING200OK;
				break;
			case PENDING200OK:
				logger.log(Level.WARNING, "don't know what to do now " + state);
				break;
			case ACTIVE:
			case PENDINGNOTIFY:
				boolean terminating = isTerminating(lastReceivedNotify);
				sendNotify();
				state = OutgoingSubscriptionState.ACTIVE;
				if (terminating) {
					terminated();
				}
				break;
			default:
				logger.log(Level.WARNING, "ignoring notify in  " + state);
				break;
			}
			// Every NOTIFY is answered 200, whatever the state, including states where it is
			// ignored; any other in-dialog method gets 405.
			req.createResponse(200).send();
		} else {
			req.createResponse(405).send();
		}

	}

	/**
	 * The listener is replaced even when the call is refused. A refused call, such as a second
	 * subscribe while one is pending, is reported through that new listener with a null request.
	 */
	public void subscribe(SubscriptionListener subscriptionListener, Date expires) {
		this.listener = subscriptionListener;
		switch (state) {
		case PENDING200OKANDNOTIFY:
		case PENDING200OK:
		case PENDINGNOTIFY:
		case TERMINATED:
			logger.log(Level.WARNING, "not handling subscribe in state " + state);
			sendError();
			break;
		case ACTIVE:
		case INIT:
			doSubscribe(expires);
			break;
		default:
			break;
		}
	}

	/**
	 * A null expiry means unsubscribe: the timer is stopped instead of armed. A non-null absolute
	 * Date arms the timer and is also turned into the relative Expires seconds. The state moves to
	 * PENDING200OKANDNOTIFY only after send succeeds. On IOException the state stays as it was and
	 * the failure is rethrown unchecked.
	 */
	private void doSubscribe(Date expires) {
		if (expires == null) {
			stopTimer();
		} else {
			startTimer(expires);
		}
		SipServletRequest subscribe = createRequest("SUBSCRIBE", fromUri, userString);
		subscribe.addHeader("Event", eventPackage);
		subscribe.setExpires(TimerUtil.absoluteToRelativeInSeconds(expires));
		try {
			subscribe.send();
			state = OutgoingSubscriptionState.PENDING200OKANDNOTIFY;
		} catch (IOException e) {
			logger.log(Level.WARNING, "could not send subscribe ", e);
			throw new RuntimeException(e);
		}
	}

	public void handleInitialRequest(SipServletRequest req) throws IOException {
		logger.log(Level.WARNING, "ignored incoming request" + req);

	}

	@Override
	public void handleTimeout() throws IOException {
		logger.log(Level.WARNING, " timeout received ");

	}

	@Override
	public void handleResponse(SipServletResponse resp) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "outgoing sub handling response " + resp + " in state " + state);
		}

		super.handleResponse(resp);

		// The hundreds digit picks the class: for 202, 202 / 100 = 2 takes the accepted branch;
		// for 481, 481 / 100 = 4 takes the error branch.
		if (resp.getStatus() / 100 == 2) {
			// accepted
			switch (state) {
			case PENDING200OKANDNOTIFY:
				// The 2xx came first, so only the NOTIFY is still awaited.
				state = OutgoingSubscriptionState.PENDINGNOTIFY;
				break;
			case PENDING200OK:
				// The NOTIFY arrived earlier and was stored; deliver it now that the 2xx confirms
				// the dialog.
				sendNotify();
				state = OutgoingSubscriptionState.ACTIVE;
				break;
			default:
			}
		} else {
			// error response
			switch (state) {
			case PENDING200OKANDNOTIFY:
				sendError();
				// After a failed refresh the earlier dialog is kept ACTIVE. Only a failed initial
				// SUBSCRIBE ends the subscription.
				state = OutgoingSubscriptionState.ACTIVE;
				if (resp.getRequest().isInitial()) {
					terminated();
				}
				break;
			case PENDING200OK:
				sendNotify();
				state = OutgoingSubscriptionState.ACTIVE;
				if (resp.getRequest().isInitial()) {
					terminated();
				}
				break;
			case ACTIVE:
			case TERMINATED:
			case INIT:
				logger.warning("ignore error response in state " + state);
				break;
			default:
				break;
			}
		}
	}

	public String getUserName() {
		return userString;
	}

	/**
	 * Stops the timer so no timeout fires for a subscription that is already over.
	 */
	private void terminated() {
		stopTimer();
		state = OutgoingSubscriptionState.TERMINATED;
	}

	private void sendNotify() {
		if (listener != null)
			listener.notification(this, lastReceivedNotify);
		lastReceivedNotify = null;
	}

	private void sendError() {
		if (listener != null)
			listener.notification(this, null);
	}
}
