/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a sip: URI over a JAIN-SIP SipURI.
 * Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.util.Iterator;

import javax.servlet.sip.SipURI;

final class SipUriImpl extends UriImpl implements SipURI {

    private final javax.sip.address.SipURI sipUri;

    SipUriImpl(javax.sip.address.SipURI uri) {
        super(uri);
        this.sipUri = uri;
    }

    public String getUser() {
        return sipUri.getUser();
    }

    public String getHost() {
        return sipUri.getHost();
    }

    /** -1 when the URI names no port. */
    public int getPort() {
        return sipUri.getPort();
    }

    public void setPort(int port) {
        sipUri.setPort(port);
    }

    public void setLrParam(boolean flag) {
        if (flag) {
            sipUri.setLrParam();
        } else {
            sipUri.removeParameter("lr");
        }
    }

    // members the simulator does not call

    public String getHeader(String a0) { throw new UnsupportedOperationException(); }
    public Iterator<String> getHeaderNames() { throw new UnsupportedOperationException(); }
    /**
     * getLrParam throws here; the API reports whether the lr parameter is present.
     */
    public boolean getLrParam() { throw new UnsupportedOperationException(); }
    public String getMAddrParam() { throw new UnsupportedOperationException(); }
    public String getMethodParam() { throw new UnsupportedOperationException(); }
    public int getTTLParam() { throw new UnsupportedOperationException(); }
    public String getTransportParam() { throw new UnsupportedOperationException(); }
    public String getUserParam() { throw new UnsupportedOperationException(); }
    public String getUserPassword() { throw new UnsupportedOperationException(); }
    /**
     * isSecure throws here; the API tells sips: URIs from sip: ones.
     */
    public boolean isSecure() { throw new UnsupportedOperationException(); }
    public void removeHeader(String a0) { throw new UnsupportedOperationException(); }
    public void setHeader(String a0, String a1) { throw new UnsupportedOperationException(); }
    /**
     * setHost throws here, whereas the API changes the host of the URI.
     */
    public void setHost(String a0) { throw new UnsupportedOperationException(); }
    public void setMAddrParam(String a0) { throw new UnsupportedOperationException(); }
    public void setMethodParam(String a0) { throw new UnsupportedOperationException(); }
    public void setSecure(boolean a0) { throw new UnsupportedOperationException(); }
    public void setTTLParam(int a0) { throw new UnsupportedOperationException(); }
    public void setTransportParam(String a0) { throw new UnsupportedOperationException(); }
    public void setUser(String a0) { throw new UnsupportedOperationException(); }
    public void setUserParam(String a0) { throw new UnsupportedOperationException(); }
    public void setUserPassword(String a0) { throw new UnsupportedOperationException(); }
}
