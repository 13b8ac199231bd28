/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a request over a JAIN-SIP request, either
 * received (it then has its server transaction) or made by the application. Members the simulator
 * does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.sip.Address;
import javax.servlet.sip.AuthInfo;
import javax.servlet.sip.B2buaHelper;
import javax.servlet.sip.Proxy;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.servlet.sip.SipURI;
import javax.servlet.sip.URI;
import javax.servlet.sip.ar.SipApplicationRoutingDirective;
import javax.servlet.sip.ar.SipApplicationRoutingRegion;
import javax.sip.ServerTransaction;
import javax.sip.SipException;
import javax.sip.header.ToHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

final class RequestImpl extends MessageImpl implements SipServletRequest {

    final Request request;
    /** The server transaction of a received request; null for one the application sends. */
    final ServerTransaction transaction;
    private final boolean initial;
    private Proxy proxy;
    /** Set once a final response has been sent. */
    boolean answered;

    RequestImpl(SipContainer container, Request request, SessionImpl session, ServerTransaction transaction,
            boolean initial) {
        super(container, request, session);
        this.request = request;
        this.transaction = transaction;
        this.initial = initial;
    }

    public String getMethod() {
        return request.getMethod();
    }

    public URI getRequestURI() {
        return UriImpl.of(request.getRequestURI());
    }

    public boolean isInitial() {
        return initial;
    }

    /** Responses carry the session's tag; a 2xx to SUBSCRIBE also carries this container's Contact. */
    public SipServletResponse createResponse(int status) {
        // This method refuses only a request without a server transaction. The SIP Servlet API
        // also throws IllegalStateException for an ACK or for a request that already has a final
        // response, and neither is checked here.
        if (transaction == null) {
            throw new IllegalStateException("not a received request");
        }
        try {
            Response response = container.messages.createResponse(status, request);
            ToHeader to = (ToHeader) response.getHeader(ToHeader.NAME);
            if (status > 100 && to.getTag() == null) {
                to.setTag(session.localTag);
            }
            if (status / 100 == 2 && "SUBSCRIBE".equals(getMethod())) {
                response.setHeader(container.contact());
            }
            return new ResponseImpl(container, response, session, this);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void send() throws IOException {
        if (transaction != null) {
            throw new IllegalStateException("a received request is not sent");
        }
        container.send(this);
    }

    public void pushRoute(Address route) {
        try {
            request.addFirst(container.headers.createRouteHeader(((AddressImpl) route).address));
        } catch (SipException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The proxy is made on the first call and kept. A SIP servlet container throws
     * IllegalStateException for a request that is not initial or whose transaction has completed,
     * and TooManyHopsException when Max-Forwards is 0; no check is made here.
     */
    public Proxy getProxy() {
        if (proxy == null) {
            proxy = new ProxyImpl(container, this);
        }
        return proxy;
    }

    // members the simulator does not call

    public void addAuthHeader(SipServletResponse a0, AuthInfo a1) { throw new UnsupportedOperationException(); }
    public void addAuthHeader(SipServletResponse a0, String a1, String a2) { throw new UnsupportedOperationException(); }
    public SipServletRequest createCancel() { throw new UnsupportedOperationException(); }
    public SipServletResponse createResponse(int a0, String a1) { throw new UnsupportedOperationException(); }
    public AsyncContext getAsyncContext() { throw new UnsupportedOperationException(); }
    public B2buaHelper getB2buaHelper() { throw new UnsupportedOperationException(); }
    public long getContentLengthLong() { throw new UnsupportedOperationException(); }
    public DispatcherType getDispatcherType() { throw new UnsupportedOperationException(); }
    public Address getInitialPoppedRoute() { throw new UnsupportedOperationException(); }
    public ServletInputStream getInputStream() { throw new UnsupportedOperationException(); }
    public String getLocalName() { throw new UnsupportedOperationException(); }
    public Locale getLocale() { throw new UnsupportedOperationException(); }
    public Enumeration<Locale> getLocales() { throw new UnsupportedOperationException(); }
    public int getMaxForwards() { throw new UnsupportedOperationException(); }
    public String getParameter(String a0) { throw new UnsupportedOperationException(); }
    public Map<String, String[]> getParameterMap() { throw new UnsupportedOperationException(); }
    public Enumeration<String> getParameterNames() { throw new UnsupportedOperationException(); }
    public String[] getParameterValues(String a0) { throw new UnsupportedOperationException(); }
    public Address getPoppedRoute() { throw new UnsupportedOperationException(); }
    public Proxy getProxy(boolean a0) { throw new UnsupportedOperationException(); }
    public java.io.BufferedReader getReader() { throw new UnsupportedOperationException(); }
    public String getRealPath(String a0) { throw new UnsupportedOperationException(); }
    public SipApplicationRoutingRegion getRegion() { throw new UnsupportedOperationException(); }
    public String getRemoteHost() { throw new UnsupportedOperationException(); }
    public RequestDispatcher getRequestDispatcher(String a0) { throw new UnsupportedOperationException(); }
    public SipApplicationRoutingDirective getRoutingDirective() { throw new UnsupportedOperationException(); }
    public String getScheme() { throw new UnsupportedOperationException(); }
    public String getServerName() { throw new UnsupportedOperationException(); }
    public int getServerPort() { throw new UnsupportedOperationException(); }
    public ServletContext getServletContext() { throw new UnsupportedOperationException(); }
    public URI getSubscriberURI() { throw new UnsupportedOperationException(); }
    public boolean isAsyncStarted() { throw new UnsupportedOperationException(); }
    public boolean isAsyncSupported() { throw new UnsupportedOperationException(); }
    public void pushPath(Address a0) { throw new UnsupportedOperationException(); }
    public void pushRoute(SipURI a0) { throw new UnsupportedOperationException(); }
    public void setMaxForwards(int a0) { throw new UnsupportedOperationException(); }
    public void setRequestURI(URI a0) { throw new UnsupportedOperationException(); }
    public void setRoutingDirective(SipApplicationRoutingDirective a0, SipServletRequest a1) { throw new UnsupportedOperationException(); }
    public AsyncContext startAsync() { throw new UnsupportedOperationException(); }
    public AsyncContext startAsync(ServletRequest a0, ServletResponse a1) { throw new UnsupportedOperationException(); }
}
