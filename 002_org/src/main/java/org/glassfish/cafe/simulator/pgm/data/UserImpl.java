package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;
import org.glassfish.cafe.simulator.pgm.data.persistence.RulesDao;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.util.Log;

/**
 * Used to represent a user in the Presence Server Model.
 *
 * Purpose is to keep a log of all publications, watcher subscriptions, and
 * watcher info subscriptions, for any user.
 *
 */
	public class UserImpl implements User {
	private static final Logger logger = Logger.getLogger(
		Log.CAFE_LOGGER + "." + UserImpl.class.getName());
	String aor;
	/** contained rules are transient, kept in sync with the
	 * database. */
	transient Rules rules;
	Set<Publication> publications = new HashSet<Publication>();
	Set<UserPresenceWatcherSubscription> presenceWatcherSubscriptions =
	new HashSet<UserPresenceWatcherSubscription>();
	Set<UserWatcherInfoSubscriber> watcherInfoSubscriptions =
	new HashSet<UserWatcherInfoSubscriber>();
/**
 * Represents the aggregated user document based on the
 * combination of the Publications
 */
private PresenceDocumentAttachment cachedDoc;
/**
 * Looked up once, by the first user built, and shared by all users.
 */
private static RulesDao rulesDao;

	public UserImpl (String aor) {
	this.aor = aor;
	if (rulesDao == null) {
		rulesDao = ReferenceContainer.INSTANCE.getReference (RulesDao.class);
	}
	// May be null; watchers are then always allowed.
	rules = rulesDao.findByPresentity (aor);
	// The document stays empty until a publication is merged in.
	cachedDoc = PresenceHelper.createEmptyDoc (aor);
}

	public String getAor() {
	return aor;
}

	/**
	 * Returns the live set; subscriptions and publications add themselves to it.
	 */
	public Set<Publication> getPublications() {
	return publications;
}

	public Rules getRules() {
	return rules;
}

	public void publicationModifiedEvent() {
	// Rebuilt from scratch so a removed publication drops out; watchers are notified only when the
	// merged result differs from the cached one.
	PresenceDocumentAttachment newDoc = PresenceHelper.createEmptyDoc (aor);
	for (Publication pub : publications) {
		newDoc.merge (pub.getDoc());
	}
	if (!newDoc.equals(cachedDoc)) {
		cachedDoc = newDoc;
		for (UserPresenceWatcherSubscription sub : presenceWatcherSubscriptions) {
			sub.sendNotify();
		}
	}
}

	public void rulesChangedEvent() {
	// A copy, as a watcher that the rules end leaves the set.
	for (UserPresenceWatcherSubscription sub : new ArrayList<UserPresenceWatcherSubscription>(presenceWatcherSubscriptions)) {
		sub.reEvaluate();
	}
}

	public void watcherSubscriptionModifiedEvent (
		UserPresenceWatcherSubscription sub) {
	for (UserWatcherInfoSubscriber wiSub : watcherInfoSubscriptions) {
		wiSub.sendNotify (sub);
	}
}

	public void handleInitialRequest(SipServletRequest req) throws IOException {
	InitialRequestListener handler = null;
	// A PUBLISH goes to the first publication that matches it, otherwise to a new publication.
	if (req.getMethod().equals("PUBLISH")) {
		boolean found = false;
		for (Publication pub : publications) {
			if (pub.matches(req) && !found) {
				handler = pub;
				found = true;
				break;
			}
		}
		if (!found) {
			handler = new PublicationImpl(this, req);
		}
	} else if (req.getMethod().equals("SUBSCRIBE")) {
		String eventPackage = req.getHeader("Event");
		// Only presence subscriptions are accepted; every other event package, presence.winfo
		// included, is refused with 489.
		if (eventPackage.contains("winfo")) {
			req.createResponse(489).send();
		} else if (eventPackage.contains("presence")) {
			handler = new UserPresenceWatcherSubscriptionImpl(this, req);
		} else {
			req.createResponse(489).send();
		}
	} else if (req.getMethod().equals("OPTIONS")) {
		/*
		 * This is how the simulator wakes up the user and tells
		 * it to reload its rules.
		 */
		rules = rulesDao.findByPresentity (aor);
		// Every presence watcher is re-evaluated against the reloaded rules, and the request is
		// answered here, not passed to a handler.
		rulesChangedEvent();
		req.createResponse(200).send();
		return;
	} else {
		// Any other method is refused with 405.
		req.createResponse(405).send();
	}
	// The chosen handler answers the request itself.
	if (handler!= null) {
		handler.handleInitialRequest(req);
	}
}

	public PresenceDocumentAttachment getPresenceDocument() {
	return cachedDoc;
}

	public Set<UserPresenceWatcherSubscription> getPresenceWatcherSubscriptions() {
	return presenceWatcherSubscriptions;
}

	public Set<UserWatcherInfoSubscriber> getWatcherInfoSubscriptions() {
	return watcherInfoSubscriptions;
}

	@Override
	public String toString() {
	return "user:\n" +
	"aor = " + aor +
	"rules = " + rules +
	"nrofpublication = " +
	(publications==null ?
			"NULL" : publications.size ()) + 
			"nrofpresencewatchers = " +
			(presenceWatcherSubscriptions == null ?
					"NULL" : presenceWatcherSubscriptions.size ()) +
					"nrofwatcherinfosubs = " +
					(watcherInfoSubscriptions == null ?
							"NULL" : watcherInfoSubscriptions.size ()) +
							"doc = " +
							cachedDoc;
}
}
