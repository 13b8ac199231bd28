package org.glassfish.cafe.simulator.util;

import javax.servlet.sip.Address;
import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipURI;

public class RouteHelper {
	private static volatile SipFactory sf;
	private static String host;
	private static int port;

	public static void addRouteBack(SipServletRequest message) {
		// Host and port are worked out once, on the first call that finds a SipFactory; sf is set
		// only after them, so a concurrent call never sees it without them.
		if (sf == null) {
			SipFactory factory = ReferenceContainer.INSTANCE.getReference(SipFactory.class);
			// a throwaway request reveals the container's own contact host and port
			SipApplicationSession sas = factory.createApplicationSession();
			SipServletRequest invite = null;
			try {
				invite = factory.createRequest(sas, "INVITE", "sip:alice@127.0.0.1", "sip:bob@127.0.0.1");
				// The throwaway session is ended at once; only its Contact header is kept.
				sas.invalidate();
				Address contact = invite.getAddressHeader("contact");
				SipURI loop = (SipURI) contact.getURI();
				host = loop.getHost();
				port = loop.getPort();
				sf = factory;
			} catch (ServletParseException e) {
				throw new RuntimeException("could not parse loopback ", e);
			}
		}
		SipURI sipURI = sf.createSipURI("pgmsim", host);
		if (port != 0) sipURI.setPort(port);
		// With the lr flag this becomes a loose route, e.g. sip:pgmsim@host:5060;lr, so the
		// request passes back through this container.
		sipURI.setLrParam(true);
		message.pushRoute(sf.createAddress(sipURI));
	}
}
