/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a response over a JAIN-SIP response, either
 * made for a received request or received for a request the application sent. Members the
 * simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.sip.Proxy;
import javax.servlet.sip.ProxyBranch;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.sip.message.Response;

final class ResponseImpl extends MessageImpl implements SipServletResponse {

    final Response response;
    private final RequestImpl request;

    ResponseImpl(SipContainer container, Response response, SessionImpl session, RequestImpl request) {
        super(container, response, session);
        this.response = response;
        this.request = request;
    }

    public int getStatus() {
        return response.getStatusCode();
    }

    public SipServletRequest getRequest() {
        return request;
    }

    /** This container makes no branches: it proxies without supervision. */
    public boolean isBranchResponse() {
        return false;
    }

    public void send() throws IOException {
        container.send(this, request);
    }

    // members the simulator does not call

    public SipServletRequest createAck() { throw new UnsupportedOperationException(); }
    /**
     * createPrack throws here, whereas SIP Servlet 1.1 builds the PRACK for a reliable provisional
     * response.
     */
    public SipServletRequest createPrack() { throw new UnsupportedOperationException(); }
    public void flushBuffer() { throw new UnsupportedOperationException(); }
    public int getBufferSize() { throw new UnsupportedOperationException(); }
    public Iterator<String> getChallengeRealms() { throw new UnsupportedOperationException(); }
    public Locale getLocale() { throw new UnsupportedOperationException(); }
    public ServletOutputStream getOutputStream() { throw new UnsupportedOperationException(); }
    public Proxy getProxy() { throw new UnsupportedOperationException(); }
    public ProxyBranch getProxyBranch() { throw new UnsupportedOperationException(); }
    /**
     * getReasonPhrase throws here, whereas the API returns the reason phrase of the status line.
     */
    public String getReasonPhrase() { throw new UnsupportedOperationException(); }
    public java.io.PrintWriter getWriter() { throw new UnsupportedOperationException(); }
    public void reset() { throw new UnsupportedOperationException(); }
    public void resetBuffer() { throw new UnsupportedOperationException(); }
    public void sendReliably() { throw new UnsupportedOperationException(); }
    public void setBufferSize(int a0) { throw new UnsupportedOperationException(); }
    public void setContentLengthLong(long a0) { throw new UnsupportedOperationException(); }
    public void setLocale(Locale a0) { throw new UnsupportedOperationException(); }
    public void setStatus(int a0) { throw new UnsupportedOperationException(); }
    public void setStatus(int a0, String a1) { throw new UnsupportedOperationException(); }
}
