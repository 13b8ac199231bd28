/*
 * Presence subscription from one watcher to one user, answering SUBSCRIBE requests on its SIP
 * session and sending NOTIFYs that carry the user's aggregated document, an empty document or a
 * polite document. The constructor adds it to the user's watcher set, which is how UserImpl
 * reaches sendNotify when the aggregated document changes and reEvaluate when rules are reloaded.
 * Initial requests and rule reloads both go through evalRules, and the resulting action, together
 * with the current state, picks the response code, the document and the Subscription-State value.
 * Any path ending in TERMINATED calls terminate, which detaches the object from the user.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;
import org.glassfish.cafe.simulator.util.AddressUtil;

public class UserPresenceWatcherSubscriptionImpl extends SubscriptionImpl
		implements UserPresenceWatcherSubscription {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger
			.getLogger(UserPresenceWatcherSubscriptionImpl.class.getName());

    /**
     * Subscription-State values: REJECT is sent when rules block a watcher, and PROBATION when
     * they move it back to confirmation.
     */
    private static final String ACTIVE = "active";
    private static final String PENDING = "pending";
    private static final String REJECT = "terminated;reason=rejected";
    private static final String PROBATION = "terminated;reason=probation";

	/**
	 * Cleared by terminate, so a second terminate call returns at once.
	 */
	User user;

	/**
	 * The last document sent in a NOTIFY, which handleTimeout sends again.
	 */
	private PresenceDocumentAttachment cachedDoc;

	public UserPresenceWatcherSubscriptionImpl(User user, SipServletRequest request) {
		super(request.getSession(), AddressUtil
				.normalise(request.getFrom()), user.getAor(), request
				.getHeader("Event"));
		this.user = user;
		user.getPresenceWatcherSubscriptions().add(this);
	}

	public User getUser() {
		return user;
	}

	/**
	 * Terminates this subscription and detaches it from the user.
	 */
	public void terminate() {
		if (user == null) {
			return;
		}
		this.stopTimer();
		user.getPresenceWatcherSubscriptions().remove(this);
		// Tells the user's watcher-info subscribers that this watcher went away.
		user.watcherSubscriptionModifiedEvent(this);
		// The user is told before state becomes TERMINATED, so a listener reading getState sees
		// the state at call time: TERMINATED after a BLOCK, but unchanged after a 481 response.
		this.user = null;
		state = State.TERMINATED;
	}

	/**
	 * If the incoming response indicates that the susbcription is
	 * terminated terminate this object
	 */
	@Override
	public void handleTerminatedResponse() {
		terminate();
	}

	public void handleInitialRequest(SipServletRequest req) throws IOException {
		// ALLOW answers 200 with the user's document, CONFIRM answers 202 with an empty pending
		// document, POLITE_BLOCK answers 200 with the polite document labelled active, and BLOCK
		// answers 403 with no NOTIFY.
		RulesImpl.Action evaluationResult = evalRules();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, " eval " + getFromUri() + " result "
					+ evaluationResult);
		}
		switch (evaluationResult) {
		case ALLOW:
			setState(State.ACTIVE);
			// Runs before the NOTIFY. A SUBSCRIBE with Expires: 0 sets TERMINATED, so the NOTIFY
			// goes out as terminated;reason=timeout and the check at the end detaches the
			// subscription.
			handleExpires(req);
			sendResponse(req.createResponse(200));
			createAndSendNotify(user.getPresenceDocument(), ACTIVE);
			break;
		case BLOCK:
			setState(State.TERMINATED);
			sendResponse(req.createResponse(403));
			// terminate runs again at the end of the method, and the second call returns because
			// user is already null.
			terminate();
			break;
		case CONFIRM:
			setState(State.PENDING);
			handleExpires(req);
			sendResponse(req.createResponse(202));
			createAndSendNotify(createEmptyDoc(), PENDING);
			break;
		case POLITE_BLOCK:
			setState(State.POLITE_BLOCKED);
			handleExpires(req);
			sendResponse(req.createResponse(200));
			createAndSendNotify(createPoliteDoc(), ACTIVE);
			break;
		default:
			shouldNotHappen(req);
		}
		if (getState ()== State.TERMINATED)
		{
			terminate ();
		}
	}

	/**
	 * Sets a few required headers on the response.
	 *
	 * @param resp
	 * @throws IOException
	 */
	private void sendResponse(SipServletResponse resp) throws IOException {
		// Every response requires eventlist; Expires is echoed on a 2xx (200 or 202) whose request
		// carried one, as getExpires gives -1 when absent.
		resp.addHeader ("Require", "eventlist");
		if (resp.getStatus() / 100 == 2 && resp.getRequest().getExpires() >= 0) {
			resp.setExpires(resp.getRequest().getExpires());
		}
		resp.send();
	}

	@Override
	public void handleRequest(SipServletRequest req) throws IOException {
		// For an in-dialog re-SUBSCRIBE the state picks the document. A PENDING watcher gets 200
		// and an empty document labelled active, while other states only log a warning and send no
		// response.
		switch (getState()) {

		case ACTIVE:
			handleExpires(req);
			sendResponse(req.createResponse(200));
			createAndSendNotify(user.getPresenceDocument(), ACTIVE);
			break;
		case POLITE_BLOCKED:
			handleExpires(req);
			sendResponse(req.createResponse(200));
			createAndSendNotify(createPoliteDoc(), ACTIVE);
			break;
		case PENDING: // should not happen
			handleExpires(req);
			sendResponse(req.createResponse(200));
			createAndSendNotify(createEmptyDoc(), ACTIVE);
			break;
		default:
			shouldNotHappen(req);
		}
		if (getState ()== State.TERMINATED)
		{
			terminate ();
		}
	}

	private void shouldNotHappen(Object object) {
		logger.log(Level.WARNING, "should not happen; received " + object
				+ " in state " + state);

	}

	/**
	 * An expiry of zero ends the subscription, a positive one (re)starts the timer.
	 */
	void handleExpires(SipServletRequest req) {
		// Expires is in seconds and is -1 when absent, which leaves the timer as it is; Expires:
		// 3600, for example, starts a 3600000 ms timer.
		int timeout = req.getExpires();
		if (timeout == 0) {
			setState(State.TERMINATED);
		} else if (timeout > 0) {
			startTimer(req.getExpires() * 1000);
		}
	}

	/**
	 * Each case sends its NOTIFY before changing state, because createAndSendNotify replaces the
	 * given Subscription-State with terminated;reason=timeout once the state is TERMINATED. For
	 * example, ACTIVE followed by BLOCK sends the user's document with terminated;reason=rejected,
	 * and then the subscription ends.
	 */
	public void reEvaluate() {
		RulesImpl.Action evaluationResult = evalRules();
		switch (evaluationResult) {
		case ALLOW:
			switch (state) {
			case ACTIVE:
				break;
			case POLITE_BLOCKED:
			case PENDING:
				createAndSendNotify(user.getPresenceDocument(), ACTIVE);
				state = State.ACTIVE;
				break;
			default:
				shouldNotHappen(evaluationResult);
			}
			break;
		case BLOCK:
			switch (state) {
			case ACTIVE:
				createAndSendNotify(user.getPresenceDocument(), REJECT);
				state = State.TERMINATED;
				break;
			case POLITE_BLOCKED:
			case PENDING:
				createAndSendNotify(createEmptyDoc(), REJECT);
				state = State.TERMINATED;
				break;
			default:
				shouldNotHappen(evaluationResult);
			}
			break;
		case CONFIRM:
			switch (state) {
			case ACTIVE:
				createAndSendNotify(user.getPresenceDocument(), PROBATION);
				state = State.TERMINATED;
				break;
			case POLITE_BLOCKED:
				createAndSendNotify(createEmptyDoc(), PROBATION);
				state = State.TERMINATED;
				break;
			// A pending watcher that still needs confirmation gets no new NOTIFY.
			case PENDING:
				break;
			default:
				shouldNotHappen(evaluationResult);
			}
			break;
		case POLITE_BLOCK:
			switch (state) {
			case ACTIVE:
			case PENDING:
				// Both states move to POLITE_BLOCKED with an empty document, not the polite one,
				// labelled active.
				createAndSendNotify(createEmptyDoc(), ACTIVE);
				state = State.POLITE_BLOCKED;
				break;
			case POLITE_BLOCKED:
				break;
			default:
				shouldNotHappen(evaluationResult);
			}
			break;
		}
		// A watcher that the new rules end is detached, as after an initial request.
		if (state == State.TERMINATED) {
			terminate();
		}
	}

	/**
	 * @return Allow if there are no rules
	 */
	private RulesImpl.Action evalRules() {
		if (user.getRules() == null) {
			return RulesImpl.Action.ALLOW;
		}
		return user.getRules().evaluate(getFromUri());
	}

	public void sendNotify() {
		// Only ACTIVE watchers get the changed document; pending and polite-blocked ones keep what
		// they last received.
		switch (getState()) {
		case ACTIVE:
			createAndSendNotify(user.getPresenceDocument(), ACTIVE);
			break;
		default:
			// NOP
		}
	}

	private void createAndSendNotify(
			PresenceDocumentAttachment cachedDoc, String subscriptionState) {
		this.cachedDoc = cachedDoc; // note the last document for future reference
		SipServletRequest notify = createNotify(cachedDoc);
		// A TERMINATED state, as set by Expires: 0, overrides the requested value.
		if (state == State.TERMINATED) {
			notify.addHeader("Subscription-State", "terminated;reason=timeout");
		} else {
			notify.addHeader("Subscription-State", subscriptionState);
		}
		send(notify);
	}

	void send(SipServletRequest notify) {
		try {
			notify.send();
		} catch (IOException e) {
			logger.log(Level.WARNING, " failed to send notify ", e);
			// Rethrown unchecked so that sendNotify and reEvaluate, which declare no IOException,
			// can call it.
			throw new RuntimeException(e);
		}
	}

	private SipServletRequest createNotify(PresenceDocumentAttachment cachedDoc) {
		SipServletRequest notify = this.getSession().createRequest("NOTIFY");
		notify.addHeader("Event", eventPackage);
		// With no document or no content, the NOTIFY goes out without a body; otherwise the
		// content is set and its type is then replaced by the document's own.
		if (cachedDoc != null && cachedDoc.getContent() != null) {
			try {
				notify.setContent(cachedDoc.getContent(), "text/plain");
				notify.setContentType(cachedDoc.getContentType());
			} catch (UnsupportedEncodingException e) {
				logger.log(Level.WARNING, " failed to created notify ", e);
				throw new RuntimeException(e);
			}
		}
		return notify;
	}

	@Override
	public String toString() {
		return "UserPresenceWatcher\n" + "user="
				+ (user == null ? "NULL" : user.getAor())
				+ super.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see org.glassfish.cafe.simulator.pgm.server.SipProcessorIF#handleTimeout()
	 */
	@Override
	public void handleTimeout() throws IOException {
        // On timer expiry the last document is sent once more with a terminated state, and the
        // subscription ends.
        SipServletRequest notify = createNotify(cachedDoc);
        // If no NOTIFY was sent before, cachedDoc is null and this one has no body.
        notify.addHeader("Subscription-State", "terminated;reason=timeout");
        send(notify);
        terminate();
	}
}
