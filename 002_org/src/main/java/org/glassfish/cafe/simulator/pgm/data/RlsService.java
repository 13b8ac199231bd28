package org.glassfish.cafe.simulator.pgm.data;

import java.util.Set;

/**
 * A resource list service whose subscribers receive the users of one shared list.
 */
public interface RlsService extends InitialRequestListener {

	/**
	 * 
	 * @return the service id as a String
	 */
	public String getServiceId();

	/**
	 * 
	 * @return a list of active subscriptions
	 */
	public Set<IncomingSubscription> getIncomingSubscriptions();

	public String getXui();

	/**
	 * the users returned in solicited full state notify
	 */
	public Set<String> getUsers();

	/**
	 * triggers a refresh of the service and its subscribers by sending an
	 * OPTIONS request to the service
	 * 
	 */
	public void refresh();

	/**
	 * returns the filename in the DB
	 */
	public String getFileName();

	/**
	 * add an incoming subscription
	 */
	public void addIncoming(IncomingSubscription sub);

	/**
	 * remove an incoming subscription
	 */
	public void removeIncoming(IncomingSubscription sub);

}
