/*
 * Declares one operation that records a watcher of a presentity with its subscription state.
 */
package org.glassfish.cafe.simulator.pgm.data.docs;

import org.glassfish.cafe.simulator.pgm.data.Subscription;

public interface WatcherInfoDocument {

	public void addWatcher(String presentity, String watcher, Subscription.State state);

}
