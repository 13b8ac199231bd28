/*
 * Base for handlers driven only by timers on an application session. It uses the
 * application-session constructor, so no SIP session is bound until createRequest makes one, and
 * incoming requests and responses are ignored.
 */
package org.glassfish.cafe.simulator.pgm.server;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

/**
 * Base class for handlers that are triggered by timers only
 */
public abstract class SipTimerBasedHandler extends SipBasedHandler implements Serializable, SipTimeoutHandlerIF {
    private static final long serialVersionUID = 1L;

    public SipTimerBasedHandler(SipApplicationSession sas) {
        super(sas);
    }

    @Override
    public void handleRequest(SipServletRequest req) throws IOException {
    }

    @Override
    public void handleResponse(SipServletResponse resp) {
    }
}
