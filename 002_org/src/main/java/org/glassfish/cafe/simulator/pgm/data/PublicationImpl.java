/*
 * A publication stores one publisher's presence document for one event package and answers that
 * publisher's PUBLISH requests. The constructor records the normalised From URI and the Event
 * header and adds the publication to the user's set. Each PUBLISH is checked against the If-Match
 * etag and then either removes the publication (Expires 0) or replaces the document and restarts
 * the timer from the superclass. Every change, including removal on timeout, is announced to the
 * user through publicationModifiedEvent.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;
import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachmentImpl;
import org.glassfish.cafe.simulator.pgm.server.SipTimerBasedHandler;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.TimerUtil;

/**
 * 
 * A minimalistic presence agent for the simulator. Management of
 * timers/lifecycle is already handled in the super class.
 * 
 */
public class PublicationImpl extends SipTimerBasedHandler implements
		Publication {

	private final static long serialVersionUID = 1;

	private static final Logger logger = Logger.getLogger(PublicationImpl.class
			.getName());

	PresenceDocumentAttachment doc;

	String eventPackage;

	// etag is an implementation detail. we could
	// use it as a version, generate an etag for each publication
	// (or random) or whatever. For simplicity we're using a counter
	int etag = 0;

	Date expires;

	User user;

	String from;

	public PublicationImpl(User user, SipServletRequest req) {
		super(req.getApplicationSession());
		// make sure the from string is canonical.
		this.user = user;
		eventPackage = req.getHeader("Event");
		// Normalising here lets matches compare against a normalised incoming From with plain
		// equals.
		from = AddressUtil.normalise(req.getFrom());

		// The publication registers itself with its user during construction. terminate is the
		// only place in this class that removes it.
		user.getPublications().add(this);
	}

	private int generateEtag(int oldEtag) {
		return etag + 1;
	}

	public PresenceDocumentAttachment getDoc() {
		return doc;
	}

	public User getUser() {
		return user;
	}

	public String getEventPackage() {
		return eventPackage;
	}

	public String getEtag() {
		return "" + etag;
	}

	public Date getExpires() {
		return expires;
	}

	public String update(PresenceDocumentAttachment doc, Date expires) {
		this.doc = doc;
		this.expires = expires;
		etag = generateEtag(etag);
		return getEtag();
	}

	public String getFrom() {
		return from;
	}

	public boolean isActive() {
		return doc != null;
	}

	@Override
	public void handleInitialRequest(SipServletRequest req) throws IOException {

		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "publication " + req);
		}

		String ifMatchEtag = getIfMatchHeader(req);

		// a given If-Match etag must match the current one
		if (ifMatchEtag != null) {
			// Fails when no document is held yet or the etag is stale. For example, with etag 2,
			// an If-Match of "1" gets 412 Conditional Request Failed. A publication that never had
			// a document is then removed entirely.
			if (doc == null || !ifMatchEtag.equals(getEtag())) {
				req.createResponse(SipServletResponse.SC_CONDITIONAL_REQUEST_FAILED)
						.send();
				if (!isActive()) {
					terminate();
				}
				return;
			}
		}

		int expiresDuration = req.getExpires();

		// Expires 0 removes the publication, yet the request is still answered 200 below, as the
		// publisher expects for a removal.
		if (expiresDuration == 0) {
			terminate();
		} else {
			// Expires is in seconds and the timer takes milliseconds: Expires 3600 arms 3,600,000
			// ms.
			startTimer(req.getExpires() * 1000);

			PresenceDocumentAttachment newDoc = getPresenceDocument(req);

			// The stored expiry is taken from the timer just armed, converted to an absolute time,
			// so it matches when the timeout will actually fire.
			Date absTimeout = TimerUtil.relativeInMillisToAbsolute(getTimer()
					.getTimeRemaining());

			update(newDoc, absTimeout);
			getUser().publicationModifiedEvent();
		}

		req.createResponse(200).send();
	}

	/**
	 * The user is notified after the publication has left its set, so the user sees the remaining
	 * publications. Afterwards user and doc are null: isActive returns false and toString prints
	 * NULL for the user.
	 */
	public void terminate() {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "publication terminating");
		}

		stopTimer();

		user.getPublications().remove(this);

		user.publicationModifiedEvent();

		user = null;

		doc = null;
	}

	@Override
	public void handleTimeout() {
		terminate();
	}

	private String getIfMatchHeader(SipServletRequest req) {
		return req.getHeader("If-Match");
	}

	private PresenceDocumentAttachment getPresenceDocument(SipServletRequest req) {
		return new PresenceDocumentAttachmentImpl(req);
	}

	/**
	 * Both the normalised From URI and the exact Event header must be equal for a PUBLISH to
	 * belong to this publication.
	 */
	public boolean matches(SipServletRequest req) {
		return getFrom().equals(AddressUtil.normalise(req.getFrom()))
				&& getEventPackage().equals(req.getHeader("Event"));
	}

	@Override
	public String toString() {
		return "Publication\n" + "doc = " + doc + "event = " + eventPackage
				+ "etag = " + etag + "expires = " + expires + "user = "
				+ (user == null ? "NULL" : user.getAor()) + "from = " + from;
	}

}
