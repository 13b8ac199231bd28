package org.glassfish.cafe.simulator.pgm.server;

public interface Constants {

	/** session attribute name for the InitialRequestListener of a presence session. */
	public static final String PRESENCE_HANDLER = "x-cafe-presence-handler";

	/** session attribute name for the session handler. */
	public static final String SESSION_HANDLER = "x-cafe-session-presence-handler";

	/**
	 * Name of the SIP Event header carried by SUBSCRIBE and NOTIFY.
	 */
	public static final String EVENTHEADER = "Event";

	/** If-Match header name. */
	public static final String IFMATCHETAG_HEADER = "If-Match";
}
