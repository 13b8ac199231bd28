/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): an address (name-addr) over a JAIN-SIP
 * address. Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.sip.Address;
import javax.servlet.sip.URI;

/**
 * Wraps a JAIN-SIP address. getURI builds a new wrapper through UriImpl.of on each call, so a SIP
 * URI comes back as a SipUriImpl and any other URI as a UriImpl. toString gives the JAIN-SIP
 * address's own text.
 */
final class AddressImpl implements Address {

    final javax.sip.address.Address address;

    AddressImpl(javax.sip.address.Address address) {
        this.address = address;
    }

    public URI getURI() {
        return UriImpl.of(address.getURI());
    }

    @Override
    public String toString() {
        return address.toString();
    }

    // members the simulator does not call

    public Object clone() { throw new UnsupportedOperationException(); }
    public String getDisplayName() { throw new UnsupportedOperationException(); }
    public int getExpires() { throw new UnsupportedOperationException(); }
    public String getParameter(String a0) { throw new UnsupportedOperationException(); }
    public Iterator<String> getParameterNames() { throw new UnsupportedOperationException(); }
    public Set<Map.Entry<String, String>> getParameters() { throw new UnsupportedOperationException(); }
    public float getQ() { throw new UnsupportedOperationException(); }
    public String getValue() { throw new UnsupportedOperationException(); }
    public boolean isWildcard() { throw new UnsupportedOperationException(); }
    public void removeParameter(String a0) { throw new UnsupportedOperationException(); }
    public void setDisplayName(String a0) { throw new UnsupportedOperationException(); }
    public void setExpires(int a0) { throw new UnsupportedOperationException(); }
    public void setParameter(String a0, String a1) { throw new UnsupportedOperationException(); }
    public void setQ(float a0) { throw new UnsupportedOperationException(); }
    public void setURI(URI a0) { throw new UnsupportedOperationException(); }
    public void setValue(String a0) { throw new UnsupportedOperationException(); }
}
