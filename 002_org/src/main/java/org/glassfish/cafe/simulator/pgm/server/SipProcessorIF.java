/*
 * Contract through which incoming SIP requests and responses reach the handler stored on a
 * session.
 */
package org.glassfish.cafe.simulator.pgm.server;

import java.io.IOException;

import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

public interface SipProcessorIF {
	void handleRequest(SipServletRequest req) throws IOException;

	void handleResponse(SipServletResponse resp);
}
