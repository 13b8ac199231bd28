/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a SIP session, one side of a dialog. It
 * keeps the dialog state itself (Call-ID, tags, CSeq, remote target) and builds the requests sent
 * in it. Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.text.ParseException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipSession;
import javax.servlet.sip.ar.SipApplicationRoutingRegion;
import javax.sip.InvalidArgumentException;
import javax.sip.address.Address;
import javax.sip.address.URI;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.ToHeader;
import javax.sip.message.Message;
import javax.sip.message.Request;

final class SessionImpl implements SipSession {

    final String id = UUID.randomUUID().toString();
    final AppSessionImpl app;
    final String callId;
    final String localTag = UUID.randomUUID().toString().substring(0, 8);
    private final Address local;
    private final Address remote;
    private String remoteTag;
    private URI target;
    private long cseq;
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    /** A session this container starts, from one address to another, in a new Call-ID. */
    SessionImpl(AppSessionImpl app, Address from, Address to) {
        this(app, app.container.provider.getNewCallId().getCallId(), from, to, null, to.getURI());
    }

    /** The session of a received initial request: its From is the remote side. */
    SessionImpl(AppSessionImpl app, Request request) {
        this(app, ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId(),
                ((ToHeader) request.getHeader(ToHeader.NAME)).getAddress(),
                ((FromHeader) request.getHeader(FromHeader.NAME)).getAddress(),
                ((FromHeader) request.getHeader(FromHeader.NAME)).getTag(),
                ((FromHeader) request.getHeader(FromHeader.NAME)).getAddress().getURI());
        learn(request, null);
    }

    private SessionImpl(AppSessionImpl app, String callId, Address local, Address remote, String remoteTag, URI target) {
        this.app = app;
        this.callId = callId;
        this.local = (Address) local.clone();
        this.remote = (Address) remote.clone();
        this.remoteTag = remoteTag;
        this.target = (URI) target.clone();
        app.sessions.put(id, this);
        app.container.dialogs.put(callId + ";" + localTag, this);
    }

    /** Takes the peer's tag if none is known yet, and its Contact as the target of later requests. */
    synchronized void learn(Message message, String peerTag) {
        if (remoteTag == null) {
            remoteTag = peerTag;
        }
        ContactHeader contact = (ContactHeader) message.getHeader(ContactHeader.NAME);
        if (contact != null) {
            target = (URI) contact.getAddress().getURI().clone();
        }
    }

    /**
     * No method name is refused here, whereas SIP Servlet 1.1 throws IllegalArgumentException when
     * asked for an ACK or CANCEL.
     */
    public SipServletRequest createRequest(String method) {
        return newRequest(method, false);
    }

    synchronized RequestImpl newRequest(String method, boolean initial) {
        SipContainer container = app.container;
        try {
            Request request = container.messages.createRequest((URI) target.clone(), method,
                    container.headers.createCallIdHeader(callId), container.headers.createCSeqHeader(++cseq, method),
                    container.headers.createFromHeader((Address) local.clone(), localTag),
                    container.headers.createToHeader((Address) remote.clone(), remoteTag),
                    Collections.singletonList(container.via()), container.headers.createMaxForwardsHeader(70));
            request.setHeader(container.contact());
            return new RequestImpl(container, request, this, null, initial);
        } catch (ParseException | InvalidArgumentException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getId() {
        return id;
    }

    public SipApplicationSession getApplicationSession() {
        return app;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    // members the simulator does not call

    public Enumeration<String> getAttributeNames() { throw new UnsupportedOperationException(); }
    /**
     * getCallId throws here, though the session holds its Call-ID in callId; the API returns it.
     */
    public String getCallId() { throw new UnsupportedOperationException(); }
    public long getCreationTime() { throw new UnsupportedOperationException(); }
    public boolean getInvalidateWhenReady() { throw new UnsupportedOperationException(); }
    public long getLastAccessedTime() { throw new UnsupportedOperationException(); }
    public javax.servlet.sip.Address getLocalParty() { throw new UnsupportedOperationException(); }
    public SipApplicationRoutingRegion getRegion() { throw new UnsupportedOperationException(); }
    public javax.servlet.sip.Address getRemoteParty() { throw new UnsupportedOperationException(); }
    public ServletContext getServletContext() { throw new UnsupportedOperationException(); }
    public SipSession.State getState() { throw new UnsupportedOperationException(); }
    public javax.servlet.sip.URI getSubscriberURI() { throw new UnsupportedOperationException(); }
    /**
     * invalidate throws here, whereas the API ends the session and drops its attributes.
     */
    public void invalidate() { throw new UnsupportedOperationException(); }
    public boolean isReadyToInvalidate() { throw new UnsupportedOperationException(); }
    public boolean isValid() { throw new UnsupportedOperationException(); }
    public void removeAttribute(String a0) { throw new UnsupportedOperationException(); }
    public void setHandler(String a0) { throw new UnsupportedOperationException(); }
    public void setInvalidateWhenReady(boolean a0) { throw new UnsupportedOperationException(); }
    public void setOutboundInterface(java.net.InetAddress a0) { throw new UnsupportedOperationException(); }
    public void setOutboundInterface(java.net.InetSocketAddress a0) { throw new UnsupportedOperationException(); }
}
