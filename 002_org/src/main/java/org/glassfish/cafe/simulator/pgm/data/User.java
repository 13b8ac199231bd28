/*
 * Presence-server view of one user, identified by its address of record. It exposes the user's
 * publications, watcher and watcher-info subscriptions, rules and aggregated presence document,
 * and takes event calls when publications, rules or a watcher subscription change.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.util.Set;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;

public interface User extends InitialRequestListener {

	public abstract String getAor();

	public abstract Set<Publication> getPublications();

	public abstract Set<UserPresenceWatcherSubscription> getPresenceWatcherSubscriptions();

	public abstract Set<UserWatcherInfoSubscriber> getWatcherInfoSubscriptions();

	public abstract Rules getRules();

	public abstract PresenceDocumentAttachment getPresenceDocument();
	
    public void publicationModifiedEvent();
	
	public void rulesChangedEvent();

	public void watcherSubscriptionModifiedEvent(
			UserPresenceWatcherSubscription watcherSubscription);

}
