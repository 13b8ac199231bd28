/*
 * Receives the first request that opens a subscription dialog, before any later requests.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;

import javax.servlet.sip.SipServletRequest;

public interface InitialRequestListener {

    void handleInitialRequest(SipServletRequest req) throws IOException;
}
