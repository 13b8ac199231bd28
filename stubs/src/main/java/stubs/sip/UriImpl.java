/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a URI that is not a SIP URI (tel:, ...),
 * over a JAIN-SIP URI. Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.util.Iterator;

import javax.servlet.sip.URI;

class UriImpl implements URI {

    final javax.sip.address.URI uri;

    UriImpl(javax.sip.address.URI uri) {
        this.uri = uri;
    }

    static UriImpl of(javax.sip.address.URI uri) {
        return uri.isSipURI() ? new SipUriImpl((javax.sip.address.SipURI) uri) : new UriImpl(uri);
    }

    public boolean isSipURI() {
        return uri.isSipURI();
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    // members the simulator does not call

    public URI clone() { throw new UnsupportedOperationException(); }
    public String getParameter(String a0) { throw new UnsupportedOperationException(); }
    public Iterator<String> getParameterNames() { throw new UnsupportedOperationException(); }
    public String getScheme() { throw new UnsupportedOperationException(); }
    public void removeParameter(String a0) { throw new UnsupportedOperationException(); }
    public void setParameter(String a0, String a1) { throw new UnsupportedOperationException(); }
}
