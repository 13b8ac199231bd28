/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): the proxy of a received request. It only
 * proxies as the simulator asks: unsupervised, without record-routing and without recursion; the
 * responses go back upstream without reaching the application. Members the simulator does not call
 * throw UnsupportedOperationException.
 */
package stubs.sip;

import java.util.List;

import javax.servlet.sip.Proxy;
import javax.servlet.sip.ProxyBranch;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipURI;
import javax.servlet.sip.URI;

final class ProxyImpl implements Proxy {

    private final SipContainer container;
    final RequestImpl request;

    ProxyImpl(SipContainer container, RequestImpl request) {
        this.container = container;
        this.request = request;
    }

    /**
     * Here and in setRecordRoute and setRecurse, false is the only value accepted; true throws
     * UnsupportedOperationException, where a SIP servlet container would carry it out (supervised
     * is the API's default there).
     */
    public void setSupervised(boolean supervised) {
        if (supervised) {
            throw new UnsupportedOperationException("supervised proxying");
        }
    }

    public void setRecordRoute(boolean recordRoute) {
        if (recordRoute) {
            throw new UnsupportedOperationException("record-routing");
        }
    }

    public void setRecurse(boolean recurse) {
        if (recurse) {
            throw new UnsupportedOperationException("recursion");
        }
    }

    public void proxyTo(URI uri) {
        container.proxy(this, ((UriImpl) uri).uri);
    }

    // members the simulator does not call

    public void cancel() { throw new UnsupportedOperationException(); }
    public void cancel(String[] a0, int[] a1, String[] a2) { throw new UnsupportedOperationException(); }
    public List<ProxyBranch> createProxyBranches(List<? extends URI> a0) { throw new UnsupportedOperationException(); }
    public boolean getAddToPath() { throw new UnsupportedOperationException(); }
    public boolean getNoCancel() { throw new UnsupportedOperationException(); }
    public SipServletRequest getOriginalRequest() { throw new UnsupportedOperationException(); }
    public boolean getParallel() { throw new UnsupportedOperationException(); }
    public SipURI getPathURI() { throw new UnsupportedOperationException(); }
    public ProxyBranch getProxyBranch(URI a0) { throw new UnsupportedOperationException(); }
    public List<ProxyBranch> getProxyBranches() { throw new UnsupportedOperationException(); }
    public int getProxyTimeout() { throw new UnsupportedOperationException(); }
    public boolean getRecordRoute() { throw new UnsupportedOperationException(); }
    public SipURI getRecordRouteURI() { throw new UnsupportedOperationException(); }
    public boolean getRecurse() { throw new UnsupportedOperationException(); }
    public int getSequentialSearchTimeout() { throw new UnsupportedOperationException(); }
    public boolean getStateful() { throw new UnsupportedOperationException(); }
    public boolean getSupervised() { throw new UnsupportedOperationException(); }
    public void proxyTo(List<? extends URI> a0) { throw new UnsupportedOperationException(); }
    public void setAddToPath(boolean a0) { throw new UnsupportedOperationException(); }
    public void setNoCancel(boolean a0) { throw new UnsupportedOperationException(); }
    public void setOutboundInterface(java.net.InetAddress a0) { throw new UnsupportedOperationException(); }
    public void setOutboundInterface(java.net.InetSocketAddress a0) { throw new UnsupportedOperationException(); }
    public void setParallel(boolean a0) { throw new UnsupportedOperationException(); }
    public void setProxyTimeout(int a0) { throw new UnsupportedOperationException(); }
    public void setSequentialSearchTimeout(int a0) { throw new UnsupportedOperationException(); }
    public void setStateful(boolean a0) { throw new UnsupportedOperationException(); }
    public void startProxy() { throw new UnsupportedOperationException(); }
}
