/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): the SipFactory it publishes to the
 * application. Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.text.ParseException;

import javax.servlet.sip.Address;
import javax.servlet.sip.AuthInfo;
import javax.servlet.sip.Parameterable;
import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipURI;
import javax.servlet.sip.URI;

/**
 * Builds sessions, requests, SIP URIs and addresses through container.addresses and wraps the
 * results in this package's types. Parse failures come out as ServletParseException from
 * createRequest and as IllegalArgumentException from createSipURI.
 */
final class FactoryImpl implements SipFactory {

    private final SipContainer container;

    FactoryImpl(SipContainer container) {
        this.container = container;
    }

    public SipApplicationSession createApplicationSession() {
        return container.newApplicationSession(null);
    }

    /** An initial request in a new SIP session of the given application session. */
    public SipServletRequest createRequest(SipApplicationSession appSession, String method, String from, String to)
            throws ServletParseException {
        try {
            SessionImpl session = new SessionImpl((AppSessionImpl) appSession,
                    container.addresses.createAddress(from), container.addresses.createAddress(to));
            return session.newRequest(method, true);
        } catch (ParseException e) {
            throw new ServletParseException(e.getMessage());
        }
    }

    public SipURI createSipURI(String user, String host) {
        try {
            return new SipUriImpl(container.addresses.createSipURI(user, host));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Address createAddress(URI uri) {
        // Only URIs made by this package (UriImpl or SipUriImpl) pass this cast. Any other URI
        // implementation fails with ClassCastException.
        return new AddressImpl(container.addresses.createAddress(((UriImpl) uri).uri));
    }

    // members the simulator does not call

    public Address createAddress(String a0) { throw new UnsupportedOperationException(); }
    public Address createAddress(URI a0, String a1) { throw new UnsupportedOperationException(); }
    public SipApplicationSession createApplicationSessionByKey(String a0) { throw new UnsupportedOperationException(); }
    public AuthInfo createAuthInfo() { throw new UnsupportedOperationException(); }
    public Parameterable createParameterable(String a0) { throw new UnsupportedOperationException(); }
    public SipServletRequest createRequest(SipApplicationSession a0, String a1, Address a2, Address a3) { throw new UnsupportedOperationException(); }
    public SipServletRequest createRequest(SipApplicationSession a0, String a1, URI a2, URI a3) { throw new UnsupportedOperationException(); }
    public SipServletRequest createRequest(SipServletRequest a0, boolean a1) { throw new UnsupportedOperationException(); }
    public URI createURI(String a0) { throw new UnsupportedOperationException(); }
}
