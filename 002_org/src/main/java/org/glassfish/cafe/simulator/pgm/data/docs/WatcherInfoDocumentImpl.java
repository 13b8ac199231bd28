/*
 * Declares the same single watcher-recording operation as WatcherInfoDocument, as an interface of
 * its own.
 */
package org.glassfish.cafe.simulator.pgm.data.docs;

import org.glassfish.cafe.simulator.pgm.data.Subscription;

public interface WatcherInfoDocumentImpl {

	public void addWatcher(String presentity, String watcher, Subscription.State state);

}
