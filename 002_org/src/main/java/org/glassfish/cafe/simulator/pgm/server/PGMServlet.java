/*
 * Routes SIP presence traffic for the simulator: the container uses getContactURI to put all
 * requests for one normalised AOR into the same application session, and every request, response
 * and timer event is handled while holding that session's lock. Initial PUBLISH, SUBSCRIBE and
 * OPTIONS requests go to a per-session InitialRequestListener, either a stored RlsService matching
 * the AOR or a new UserImpl, cached in a session attribute. Other initial requests are proxied
 * onward without the servlet staying in the path. Subsequent requests, responses and timer
 * expiries go to whatever handler SipBasedHandler finds for the message or timer.
 */
package org.glassfish.cafe.simulator.pgm.server;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.sip.Proxy;
import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipApplicationSessionEvent;
import javax.servlet.sip.SipApplicationSessionListener;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletMessage;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.servlet.sip.TimerListener;
import javax.servlet.sip.TimerService;
import javax.servlet.sip.URI;
import javax.servlet.sip.annotation.SipApplicationKey;
import javax.servlet.sip.annotation.SipListener;
import javax.servlet.sip.annotation.SipServlet;

import org.glassfish.cafe.simulator.pgm.data.InitialRequestListener;
import org.glassfish.cafe.simulator.pgm.data.UserImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.util.Log;

@SipListener
@SipServlet
public class PGMServlet extends javax.servlet.sip.SipServlet implements
        TimerListener, SipApplicationSessionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Named under the CAFE logger hierarchy so this servlet's output can be tuned together with
     * the rest of that hierarchy.
     */
    private static final Logger logger = Logger
            .getLogger(Log.CAFE_LOGGER + "." + PGMServlet.class.getName());

    /**
     * Container injection may leave these null; init then reads them from servlet context
     * attributes.
     */
    @Resource
    private SipFactory sipFactory;
    @Resource
    private TimerService timerService;

    /**
     * Static, so every servlet instance shares one lookup, filled on first use.
     */
    private static RlsServiceDao rlsServiceDao;

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // The fallback uses the context attribute names the SIP servlet specification defines for
        // these objects; if that also yields null the field stays null.
        if (sipFactory == null) {
            logger.warning("container did not inject the sipfactory, falling back");
            sipFactory = (SipFactory) config.getServletContext().getAttribute(
                    "javax.servlet.sip.SipFactory");
        }
        if (timerService == null) {
            logger
                    .warning("container did not inject the timerservice, falling back");
            timerService = (TimerService) config.getServletContext()
                    .getAttribute("javax.servlet.sip.TimerService");
        }
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "sf = {0}, ts = {1})",
                new Object[] { sipFactory, timerService });

    }

    /**
     * The container calls this for each initial request and puts requests returning the same
     * string into the same application session. For example a PUBLISH whose To URI is a user's AOR
     * and an OPTIONS whose Request-URI is that AOR share one session and one cached handler.
     */
    @SipApplicationKey
    public static String getContactURI(SipServletRequest req) {
        String result;
        if (req.getMethod().equals("PUBLISH")
                || req.getMethod().equals("SUBSCRIBE")
                || req.getMethod().equals("REGISTER")) {
            // PUBLISH, SUBSCRIBE and REGISTER are keyed by the To URI
            result = getAOR(req.getTo().getURI());
        } else {
            // Other methods, OPTIONS among them, are keyed by the Request-URI instead.
            result = getAOR(req.getRequestURI());
        }

        if (logger.isLoggable(Level.FINEST))
            logger.log(Level.FINEST, "SAK returns " + result);
        return result;
    }

    private static String getAOR(URI uri) {
        return AddressUtil.normalise(uri);
    }

    @Override
    protected void doRequest(SipServletRequest req) throws ServletException, IOException 
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "PGM sim: handling "+ req.getApplicationSession().getId() + " > "
                + req);
        
        try {
            // Locking the application session serialises this with doResponse and timeout for the
            // same session, so the handlers called here do not run concurrently for one session.
            synchronized (req.getApplicationSession()) {
                if (logger.isLoggable(Level.FINEST))
                    logger.log(Level.FINEST,"PGM locked enter "  + req);

                // Initial requests pick a handler by method; subsequent requests go to the
                // processor SipBasedHandler returns for the message.
                if (req.isInitial()) {
                    if ("PUBLISH".equals(req.getMethod())
                            || "SUBSCRIBE".equals(req.getMethod())
                            || "OPTIONS".equals(req.getMethod())
                            ) {
                        getRoot(req).handleInitialRequest(req);
                    } else {
                        // cannot handle this method, proxy
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "PGM sim: proxying non-pgm request " + req.getMethod());
                        }
                        // Unsupervised, without record-route and without recursion: responses are
                        // not passed to doResponse, later requests in the dialog bypass this
                        // servlet, and redirects are not followed.
                        Proxy proxy = req.getProxy();
                        proxy.setSupervised(false);
                        proxy.setRecordRoute(false); // stateless
                        proxy.setRecurse(false);
                        proxy.proxyTo(req.getRequestURI());
                    }

                } else {
                    SipProcessorIF processor = getSessionProcessor(req);
                    // With no processor the request is only logged; no response is sent from here.
                    if (processor == null) {
                        logger.warning("could not find session processor for "
                            + req);
                    } else {
                        processor.handleRequest(req);
                    }
                }
            }
        } finally {
            // This finally runs after the synchronized block has ended, so the exit log is written
            // once the lock is already released.
            if (logger.isLoggable(Level.FINEST))
                logger.log(Level.FINEST,"PGM locked exit " + req.getApplicationSession().getId() + " > "
                    + req);
        }
    }

    @Override
    protected void doResponse(SipServletResponse resp) throws ServletException, IOException
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "PGM sim: handling " + resp);

        synchronized (resp.getApplicationSession()) {
            try {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST,"PGM locked enter " + resp.getApplicationSession().getId() + " > " + resp);
                }
                // No processor lookup happens for these, so an OPTIONS response never triggers the
                // missing-processor warning.
                if ("OPTIONS".equals(resp.getRequest().getMethod())) {
                    // ignore responses to OPTIONS
                    if (logger.isLoggable(Level.FINEST))
                        logger.log(Level.FINEST,"ignore result on options " + resp.getStatus());
                } else {
                    SipProcessorIF processor = getSessionProcessor(resp);
                    if (processor == null) {
                        logger.warning("could not find session processor for "+ resp);
                    } else {
                        processor.handleResponse(resp);
                    }
                }
            } finally {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST,"PGM locked exit " + resp.getApplicationSession().getId() + " > " + resp);
                }
            }
        }
    }

    /**
     * Requests and responses share one lookup through SipBasedHandler, which works from the
     * message alone.
     */
    private SipProcessorIF getSessionProcessor(SipServletMessage message) {
        return SipBasedHandler.getHandler(message);
    }

    /**
     * The handler is chosen once per application session and cached under PRESENCE_HANDLER; later
     * initial requests reuse it, until a deleted rls service drops it.
     */
    private InitialRequestListener getRoot(SipServletRequest req) {

        SipApplicationSession sas = req.getApplicationSession();
        InitialRequestListener handler = ((InitialRequestListener) sas.getAttribute(Constants.PRESENCE_HANDLER));

        if (handler == null) {
            // no handler yet: try a known rls service first
            String key = getContactURI(req);
            if (rlsServiceDao == null) {
                rlsServiceDao = ReferenceContainer.INSTANCE.getReference(RlsServiceDao.class);
            }
            // The normalised AOR is looked up as an RlsService service URL, so a session addressed
            // to a stored service id is handled by that RlsService itself.
            handler = rlsServiceDao.findByServiceUrl(key);
            if (handler == null) {
                // if not a known rls service
                handler = new UserImpl(key);
            }
            sas.setAttribute(Constants.PRESENCE_HANDLER, handler);
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "returning handler " + handler);
        }
        return handler;
    }

    /**
     * The session listener callbacks only log, except sessionExpired, which keeps the session
     * alive.
     */
    public void sessionCreated(SipApplicationSessionEvent sasEvent)
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "created " + sasEvent.getApplicationSession());
    }

    public void sessionDestroyed(SipApplicationSessionEvent sasEvent)
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "destroyed " + sasEvent.getApplicationSession());
    }

    public void sessionExpired(SipApplicationSessionEvent sasEvent)
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "extending expired " + sasEvent.getApplicationSession());
        // setExpires takes minutes, so each expiry pushes the session out another three minutes
        // and expiry alone does not end the session.
        sasEvent.getApplicationSession().setExpires(3);
    }

    public void sessionReadyToInvalidate(SipApplicationSessionEvent sasEvent)
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "ready to invalidate " + sasEvent.getApplicationSession());
    }

    public void timeout(ServletTimer servletTimer)
    {
        if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "timeout on sas " + servletTimer.getApplicationSession().getId());

        // Same per-session lock as doRequest and doResponse, so a timer fires only between message
        // handling for that session.
        synchronized (servletTimer.getApplicationSession()) {
            try {
                if (logger.isLoggable(Level.FINEST))
                    logger.log(Level.FINEST,
                            "PGM lock enter on "
                                    + servletTimer.getApplicationSession()
                                            .getId() + " > " + servletTimer);
                SipTimeoutHandlerIF handler = SipBasedHandler
                        .getHandler(servletTimer);
                if (handler == null) {
                    logger.warning("could not find handler for timeout " + servletTimer);
                } else {
                    try {
                        // An IOException from the handler is rethrown unchecked because timeout
                        // cannot throw checked exceptions; it reaches the container after the exit
                        // log in finally.
                        handler.handleTimeout();
                    } catch (IOException e) {
                        throw new RuntimeException("could not handle timeout", e);
                    }
                }
            } finally {
                if (logger.isLoggable(Level.FINEST))
                    logger.log(Level.FINEST,
                            "PGM lock exit on "
                                    + servletTimer.getApplicationSession()
                                            .getId() + " > " + servletTimer);
            }
        }
    }
}
