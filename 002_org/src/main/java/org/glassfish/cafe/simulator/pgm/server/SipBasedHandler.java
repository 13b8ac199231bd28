/*
 * Base for server-side SIP handlers that attach themselves to a SIP session attribute or a servlet
 * timer, so the static getHandler methods can send later messages and timeouts back to the right
 * object. Only the ids of the application session, the session and the timer are kept as
 * serializable state. The transient objects are looked up again by id after the handler is
 * serialized, through getSipApplicationSession, getSession and getTimer. Container services are
 * fetched lazily by init, which the constructors and getHandler methods call first. A handler
 * built from an application session has no SIP session until createRequest creates the first
 * request.
 */
package org.glassfish.cafe.simulator.pgm.server;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletMessage;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.servlet.sip.SipSession;
import javax.servlet.sip.SipSessionsUtil;
import javax.servlet.sip.TimerService;

import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.util.RouteHelper;

public abstract  class SipBasedHandler implements SipProcessorIF, SipTimeoutHandlerIF {
	private static final long serialVersionUID=1L;
	private static final String HANDLER = "cafe_pgm_sip_handler";
	private static final Logger logger = Logger.getLogger(SipBasedHandler.class.getName());
	// fetched lazily from the ReferenceContainer
	private static TimerService timerService;
	private static SipSessionsUtil ssu;
	private static SipFactory sf;

	/**
	 * These ids survive serialization, unlike the transient fields below, and the lazy getters
	 * resolve the objects from them.
	 */
	String sasid;
	String timerId;
	String sessionid;
	private transient SipApplicationSession sas;
	private transient ServletTimer timer;
	private transient SipSession session;

	public static SipProcessorIF getHandler(SipServletMessage message) {
		init();
		SipSession session = message.getSession();
		// Returns whatever the SipSession constructor stored under HANDLER, or null if no handler
		// was stored on this session.
		return (SipProcessorIF) session.getAttribute(HANDLER);
	}

	public static SipTimeoutHandlerIF getHandler(ServletTimer timer) {
		init();
		// The handler is the timer's info object, set by startTimer.
		return (SipTimeoutHandlerIF) timer.getInfo();
	}

	private static void init() {
		// A service the servlet has not registered yet stays null, and the next call tries again.
		if (ssu == null)
			ssu = ReferenceContainer.INSTANCE.getReference(SipSessionsUtil.class);
		if (timerService == null) {
			timerService = ReferenceContainer.INSTANCE.getReference(TimerService.class);
		}
		if (sf == null) {
			sf = ReferenceContainer.INSTANCE
					.getReference(SipFactory.class);
		}
	}


	public SipBasedHandler(SipSession session) {
		init();
		this.session = session;
		this.sas = session.getApplicationSession();
		this.sasid = sas.getId();
		this.sessionid = session.getId();
		// Storing the handler as a session attribute lets getHandler(SipServletMessage) find it
		// for later messages on this session.
		session.setAttribute(HANDLER, this);
	}


	/**
	 * Leaves sessionid null, so the first createRequest starts a new session instead of reusing
	 * one.
	 */
	public SipBasedHandler(SipApplicationSession sas) {
		init();
		this.sasid = sas.getId();
		this.sas = sas;
	}

	/**
	 * To be used for requests whith no initiating sessions
	 */
	public SipServletRequest createRequest(String methodName, String from, String to) {
		try {
			// With no session yet, the request is built from the factory on the application
			// session and given a route back to this container, and its new session adopts this
			// handler. Later calls create the request inside that session and ignore from and to.
			if (sessionid == null) {
				SipServletRequest result = sf.createRequest(getSipApplicationSession(), methodName,
					AddressUtil.sippify(from), AddressUtil.sippify(to));
				RouteHelper.addRouteBack(result);
				session = result.getSession();
				this.sessionid = session.getId();
				session.setAttribute(HANDLER, this);
				return result;
			} else {
				return getSession().createRequest(methodName);
			}
		} catch (ServletParseException e) {
			// A parse failure on from or to is logged and rethrown unchecked.
			logger.log(Level.WARNING, "failed to create initial request", e);
			throw  new RuntimeException(e);
		}
	}

	public abstract void handleTimeout() throws IOException;

	public abstract void handleRequest(SipServletRequest req) throws IOException;

	public abstract void handleResponse(SipServletResponse resp);

	protected void startTimer(long timeout) {
		// Any running timer is cancelled first, so each call replaces the previous timer.
		stopTimer();
		// A zero or negative timeout only cancels. The value is in milliseconds, since the log
		// divides by 1000 for seconds: 5000 logs 5.
		if (timeout > 0) {
			// The timer is persistent and carries this handler as its info, which
			// getHandler(ServletTimer) returns when it fires.
			timer = timerService.createTimer(getSipApplicationSession(), timeout, true, this);
			if (logger.isLoggable(Level.FINEST))
			 logger.log(Level.FINEST, "started timer with value " + timeout + "(in seconds " + timeout/1000 + ")");
			this.timerId  = timer.getId();
		} else {
			if (logger.isLoggable(Level.FINEST))
				logger.log(Level.FINEST, "will not start timer with value " +timeout);
		}
	}

	protected void stopTimer() {
		if (getTimer() != null) {
			timer.cancel();
			timer = null;
			timerId = null;
		}
	}

	protected ServletTimer getTimer() {
		// With no stored id there is no timer; otherwise a timer lost through serialization is
		// found again on the application session by its id.
		if (timerId == null) {
			timer = null;
			return null;
		}
		if (timer == null)
			timer = getSipApplicationSession().getTimer(timerId);
		return timer;
	}

	protected boolean isTimerRunning() {
		return getTimer() != null;
	}

	public SipSession getSession() {
		if (session == null ){
			// This is the case for a handler built from an application session before
			// createRequest has run.
			if (sessionid == null) {
				logger.warning("session is null!");
				return null;
			} else {
				session = getSipApplicationSession().getSipSession(sessionid);
			}
		}
		return session;
	}

	protected SipApplicationSession getSipApplicationSession() {
		if (sas == null) {
			if (sasid != null) {
				// Resolves the id through SipSessionsUtil; a null result is logged and returned to
				// the caller.
				sas = ssu.getApplicationSessionById(sasid);
			    if (sas == null) {
                    logger.warning("could not find sas with id " + sasid);
				}
			} else {
				logger.warning("sasid is null!");
			}
		}
		return sas;
	}

}
