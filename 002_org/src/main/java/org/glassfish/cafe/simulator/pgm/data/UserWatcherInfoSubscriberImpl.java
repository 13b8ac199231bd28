/*
 * Watcher-info subscription to one user. The constructor adds it to the user's watcher-info set,
 * which UserImpl.watcherSubscriptionModifiedEvent walks to call sendNotify(sub). On an initial
 * request it becomes ACTIVE, adds a watcher entry for each of the user's presence watchers, and
 * hands the document to the private sendNotify.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.util.Set;

import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.simulator.pgm.data.docs.WatcherInfoDocument;
import org.glassfish.cafe.simulator.util.AddressUtil;

/**
 * Represents a Watcher-info subscriber for a user
 *
 */
	public class UserWatcherInfoSubscriberImpl extends SubscriptionImpl
	implements UserWatcherInfoSubscriber {
	private static final long serialVersionUID = 1L;

	private User user;

	public UserWatcherInfoSubscriberImpl(User user, SipServletRequest req) {
	super(req.getSession(),
			AddressUtil.normalise(req.getFrom()),
		user.getAor(), req.getHeader("Event"));
	// The object joins the user's set before its user field is assigned.
	user.getWatcherInfoSubscriptions().add (this);
	this.user = user;
}

	@Override
	public void handleRequest(SipServletRequest req) throws IOException {
}

	public User getUser() {
	return user;
}

	public void handleInitialRequest(SipServletRequest req) throws IOException {
	// Unlike a presence watcher, no rules are evaluated, so every initial request becomes ACTIVE.
	setState(State.ACTIVE); // TODO policy
	Set<UserPresenceWatcherSubscription> watcherSubscriptions =
		user.getPresenceWatcherSubscriptions();
	WatcherInfoDocument wiDoc = null; // TODO create
	// One watcher entry per presence subscription: the watched user, its from URI and its state.
	for (UserSubscription userSubscription : watcherSubscriptions) {
		wiDoc.addWatcher(user.getAor(),
				userSubscription.getFromUri(),
				userSubscription.getState());
	}
	sendNotify(wiDoc);
}

	/**
	 * @param wiDoc
	 */
	private void sendNotify(WatcherInfoDocument wiDoc) {
}

	public void sendNotify(UserPresenceWatcherSubscription sub) {
}

	@Override
	public String toString() {
		return "WatcherInfoSubscriber\n" +
		"user=" +
		(user==null?"NULL":user.getAor()) +
		super.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see org.glassfish.cafe.simulator.pgm.server.SipProcessorIF#handleTimeout()
	 */
	@Override
	public void handleTimeout() throws IOException {
}

	/*
	 * (non-Javadoc)
	 * @see org.glassfish.cafe.simulator.pgm.data.SubscriptionImpl#handleTerminatedResponse()
	 */
	@Override
	public void handleTerminatedResponse() {
		// Nothing to do yet
	}
}
