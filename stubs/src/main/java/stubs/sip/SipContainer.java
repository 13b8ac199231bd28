/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1) that hosts the SIP servlet of one web
 * application. SIP parsing, transactions and UDP transport are handed to the JAIN-SIP stack; this
 * class keeps the application sessions (found by the servlet's @SipApplicationKey method), the
 * dialogs of their SIP sessions and their timers, and dispatches requests, responses and timeouts
 * into the servlet. A request whose top Route is this container comes back in as an initial
 * request. It is also the SipSessionsUtil and TimerService the application gets; members of
 * those that the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.ParseException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServlet;
import javax.servlet.sip.SipSession;
import javax.servlet.sip.SipSessionsUtil;
import javax.servlet.sip.TimerListener;
import javax.servlet.sip.TimerService;
import javax.servlet.sip.annotation.SipApplicationKey;
import javax.sip.ClientTransaction;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipException;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.address.URI;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.Header;
import javax.sip.header.HeaderFactory;
import javax.sip.header.MaxForwardsHeader;
import javax.sip.header.RouteHeader;
import javax.sip.header.ToHeader;
import javax.sip.header.TooManyHopsException;
import javax.sip.header.ViaHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class SipContainer implements SipListener, SipSessionsUtil, TimerService {

    private static final Logger logger = Logger.getLogger(SipContainer.class.getName());
    private static final AtomicInteger stacks = new AtomicInteger();

    final String host;
    final int port;
    final AddressFactory addresses;
    final HeaderFactory headers;
    final MessageFactory messages;
    final SipProvider provider;
    private final SipStack stack;
    private final FactoryImpl factory = new FactoryImpl(this);
    /** SIP sessions by Call-ID and local tag. */
    final Map<String, SessionImpl> dialogs = new ConcurrentHashMap<String, SessionImpl>();
    private final Map<String, AppSessionImpl> appSessions = new ConcurrentHashMap<String, AppSessionImpl>();
    private final Map<String, AppSessionImpl> appSessionsByKey = new ConcurrentHashMap<String, AppSessionImpl>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ClassLoader loader;
    private SipServlet servlet;
    private Method keyMethod;

    /** Binds UDP host:port at once (port 0: a free one); requests are taken from start on. */
    public SipContainer(String host, int port) throws Exception {
        if (port == 0) {
            try (DatagramSocket free = new DatagramSocket(0, InetAddress.getByName(host))) {
                port = free.getLocalPort();
            }
        }
        javax.sip.SipFactory sip = javax.sip.SipFactory.getInstance();
        sip.setPathName("gov.nist");
        Properties properties = new Properties();
        properties.setProperty("javax.sip.STACK_NAME", "sip-stand-in-" + stacks.incrementAndGet());
        properties.setProperty("javax.sip.AUTOMATIC_DIALOG_SUPPORT", "off");
        // Dialogs are matched here, so a NOTIFY is taken as it comes; otherwise the stack locks the
        // matching SUBSCRIBE transactions for it and leaves some locked, which stalls later messages.
        properties.setProperty("gov.nist.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true");
        properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
        stack = sip.createSipStack(properties);
        addresses = sip.createAddressFactory();
        headers = sip.createHeaderFactory();
        messages = sip.createMessageFactory();
        ListeningPoint listeningPoint = stack.createListeningPoint(host, port, ListeningPoint.UDP);
        provider = stack.createSipProvider(listeningPoint);
        this.host = host;
        this.port = listeningPoint.getPort();
    }

    /** What the container puts in the ServletContext before the web application starts. */
    public Map<String, Object> contextAttributes() {
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        attributes.put(javax.servlet.sip.SipFactory.class.getName(), factory);
        attributes.put(SipSessionsUtil.class.getName(), this);
        attributes.put(TimerService.class.getName(), this);
        return attributes;
    }

    /** Starts the SIP servlet that WEB-INF/sip.xml names, then takes requests. */
    public void start(final ServletContext context, ClassLoader loader) throws Exception {
        this.loader = loader;
        Document sipXml;
        try (InputStream in = context.getResourceAsStream("/WEB-INF/sip.xml")) {
            DocumentBuilderFactory builders = DocumentBuilderFactory.newInstance();
            builders.setNamespaceAware(true);
            sipXml = builders.newDocumentBuilder().parse(in);
        }
        // Only the first servlet-name and servlet-class in sip.xml are read, so one servlet is
        // hosted, whereas a SIP Servlet container can host every servlet declared there.
        final String name = sipXml.getElementsByTagNameNS("*", "servlet-name").item(0).getTextContent().trim();
        Class<?> type = loader.loadClass(sipXml.getElementsByTagNameNS("*", "servlet-class").item(0).getTextContent().trim());
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SipApplicationKey.class)) {
                keyMethod = method;
            }
        }
        servlet = (SipServlet) type.getDeclaredConstructor().newInstance();
        inApplication(() -> servlet.init(new ServletConfig() {
            public String getServletName() {
                return name;
            }

            public ServletContext getServletContext() {
                return context;
            }

            // Init parameters always come back null and their names empty, so init-param entries
            // in sip.xml never reach the servlet, unlike a SIP Servlet container.
            public String getInitParameter(String parameter) {
                return null;
            }

            public Enumeration<String> getInitParameterNames() {
                return Collections.emptyEnumeration();
            }
        }));
        provider.addSipListener(this);
    }

    public void stop() throws Exception {
        scheduler.shutdownNow();
        stack.stop();
        if (servlet != null) {
            inApplication(servlet::destroy);
        }
    }

    // requests

    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        if (Request.ACK.equals(request.getMethod()) || event.getServerTransaction() != null) {
            return;
        }
        RequestImpl received = null;
        try {
            popOwnRoute(request);
            ServerTransaction transaction = provider.getNewServerTransaction(request);
            String toTag = ((ToHeader) request.getHeader(ToHeader.NAME)).getTag();
            if (toTag == null) {
                received = new RequestImpl(this, request, null, transaction, true);
                String key = key(received);
                AppSessionImpl app = key == null ? newApplicationSession(null)
                        : appSessionsByKey.computeIfAbsent(key, this::newApplicationSession);
                received.session = new SessionImpl(app, request);
            } else {
                String callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
                SessionImpl session = dialogs.get(callId + ";" + toTag);
                if (session == null) {
                    transaction.sendResponse(messages.createResponse(Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST, request));
                    return;
                }
                session.learn(request, ((FromHeader) request.getHeader(FromHeader.NAME)).getTag());
                received = new RequestImpl(this, request, session, transaction, false);
            }
            final RequestImpl dispatched = received;
            inApplication(() -> servlet.service(dispatched, null));
        } catch (Exception e) {
            logger.log(Level.WARNING, "could not handle " + request.getMethod(), e);
            if (received != null && !received.answered) {
                answer(received, Response.SERVER_INTERNAL_ERROR);
            }
        }
    }

    private String key(RequestImpl request) throws Exception {
        if (keyMethod == null) {
            return null;
        }
        final String[] key = new String[1];
        inApplication(() -> key[0] = (String) keyMethod.invoke(null, request));
        return key[0];
    }

    /** A top Route that names this container has brought the request here: it is done. */
    private void popOwnRoute(Request request) {
        RouteHeader route = (RouteHeader) request.getHeader(RouteHeader.NAME);
        if (route != null && route.getAddress().getURI().isSipURI()) {
            SipURI uri = (SipURI) route.getAddress().getURI();
            if (host.equals(uri.getHost()) && port == (uri.getPort() == -1 ? 5060 : uri.getPort())) {
                request.removeFirst(RouteHeader.NAME);
            }
        }
    }

    private void answer(RequestImpl request, int status) {
        try {
            request.createResponse(status).send();
        } catch (Exception e) {
            logger.log(Level.WARNING, "could not answer " + status, e);
        }
    }

    // responses and timeouts of what was sent

    public void processResponse(ResponseEvent event) {
        ClientTransaction transaction = event.getClientTransaction();
        if (transaction == null) {
            return;
        }
        Response response = event.getResponse();
        Object sent = transaction.getApplicationData();
        try {
            if (sent instanceof ProxyImpl) {
                Response upstream = (Response) response.clone();
                upstream.removeFirst(ViaHeader.NAME);
                ((ProxyImpl) sent).request.transaction.sendResponse(upstream);
            } else if (response.getStatusCode() > 100) {
                RequestImpl request = (RequestImpl) sent;
                if (response.getStatusCode() / 100 == 2) {
                    request.session.learn(response, ((ToHeader) response.getHeader(ToHeader.NAME)).getTag());
                }
                deliver(new ResponseImpl(this, response, request.session, request));
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "could not handle response " + response.getStatusCode(), e);
        }
    }

    public void processTimeout(TimeoutEvent event) {
        if (event.isServerTransaction()) {
            return;
        }
        Object sent = event.getClientTransaction().getApplicationData();
        try {
            if (sent instanceof ProxyImpl) {
                answer(((ProxyImpl) sent).request, Response.REQUEST_TIMEOUT);
            } else {
                RequestImpl request = (RequestImpl) sent;
                Response timeout = messages.createResponse(Response.REQUEST_TIMEOUT, request.request);
                deliver(new ResponseImpl(this, timeout, request.session, request));
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "could not handle timeout", e);
        }
    }

    private void deliver(final ResponseImpl response) throws Exception {
        inApplication(() -> servlet.service(null, response));
    }

    public void processIOException(IOExceptionEvent event) {
        logger.warning("I/O error towards " + event.getHost() + ":" + event.getPort());
    }

    public void processTransactionTerminated(TransactionTerminatedEvent event) {
    }

    public void processDialogTerminated(DialogTerminatedEvent event) {
    }

    // sending

    void send(RequestImpl request) throws java.io.IOException {
        try {
            ClientTransaction transaction = provider.getNewClientTransaction(request.request);
            transaction.setApplicationData(request);
            transaction.sendRequest();
        } catch (SipException e) {
            throw new java.io.IOException(e);
        }
    }

    void send(ResponseImpl response, RequestImpl request) throws java.io.IOException {
        try {
            request.transaction.sendResponse(response.response);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        if (response.getStatus() >= 200) {
            request.answered = true;
        }
    }

    /** Forwards a copy of the request to the target; its responses go back upstream. */
    void proxy(ProxyImpl proxy, URI target) {
        Request copy = (Request) proxy.request.request.clone();
        copy.setRequestURI(target);
        try {
            MaxForwardsHeader maxForwards = (MaxForwardsHeader) copy.getHeader(MaxForwardsHeader.NAME);
            if (maxForwards != null) {
                maxForwards.decrementMaxForwards();
            }
            copy.addFirst(via());
            ClientTransaction transaction = provider.getNewClientTransaction(copy);
            transaction.setApplicationData(proxy);
            transaction.sendRequest();
        } catch (TooManyHopsException e) {
            answer(proxy.request, Response.TOO_MANY_HOPS);
        } catch (SipException e) {
            logger.log(Level.WARNING, "could not proxy to " + target, e);
            answer(proxy.request, Response.SERVER_INTERNAL_ERROR);
        }
    }

    // parts of messages

    Header header(String name, String value) {
        try {
            return headers.createHeader(name, value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(name + ": " + value, e);
        }
    }

    /** sip:host:port of this container. */
    ContactHeader contact() {
        try {
            SipURI uri = addresses.createSipURI(null, host);
            uri.setPort(port);
            return headers.createContactHeader(addresses.createAddress(uri));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    ViaHeader via() {
        try {
            return headers.createViaHeader(host, port, ListeningPoint.UDP, null);
        } catch (ParseException | javax.sip.InvalidArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    // application sessions and timers

    AppSessionImpl newApplicationSession(String key) {
        AppSessionImpl app = new AppSessionImpl(this, key);
        appSessions.put(app.id, app);
        return app;
    }

    void remove(AppSessionImpl app) {
        appSessions.remove(app.id);
        if (app.key != null) {
            appSessionsByKey.remove(app.key, app);
        }
    }

    public SipApplicationSession getApplicationSessionById(String id) {
        return appSessions.get(id);
    }

    /**
     * isPersistent is ignored: the timer lives only in this scheduler and is lost on stop, whereas
     * the API keeps a persistent timer across a server restart.
     */
    public ServletTimer createTimer(SipApplicationSession appSession, long delay, boolean isPersistent,
            Serializable info) {
        final TimerImpl timer = new TimerImpl((AppSessionImpl) appSession, info, delay);
        timer.app.timers.put(timer.id, timer);
        timer.future = scheduler.schedule(() -> fire(timer), delay, TimeUnit.MILLISECONDS);
        return timer;
    }

    private void fire(TimerImpl timer) {
        if (timer.app.timers.remove(timer.id) != null) {
            try {
                // Timeouts go to the servlet itself, cast to TimerListener, whereas a container
                // delivers them to the TimerListener the application declares as a listener.
                inApplication(() -> ((TimerListener) servlet).timeout(timer));
            } catch (Exception e) {
                logger.log(Level.WARNING, "timer " + timer.id + " failed", e);
            }
        }
    }

    private interface Task {
        void run() throws Exception;
    }

    /** Runs application code with the web application's class loader as context loader. */
    private void inApplication(Task task) throws Exception {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            task.run();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    // members the simulator does not call

    public ServletTimer createTimer(SipApplicationSession a0, long a1, long a2, boolean a3, boolean a4, java.io.Serializable a5) { throw new UnsupportedOperationException(); }
    /**
     * getApplicationSessionByKey throws here, though sessions are kept by key in appSessionsByKey;
     * the API returns the session for that key, or makes one when create is true.
     */
    public SipApplicationSession getApplicationSessionByKey(String a0, boolean a1) { throw new UnsupportedOperationException(); }
    /**
     * getCorrespondingSipSession throws here; the API finds the session that a Join or Replaces
     * header names.
     */
    public SipSession getCorrespondingSipSession(SipSession a0, String a1) { throw new UnsupportedOperationException(); }
}
