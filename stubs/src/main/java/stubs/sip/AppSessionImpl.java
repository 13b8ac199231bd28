/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): an application session, with its SIP
 * sessions, timers and attributes. It never expires on its own. Members the simulator does not
 * call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipSession;
import javax.servlet.sip.URI;

final class AppSessionImpl implements SipApplicationSession {

    final SipContainer container;
    final String id = UUID.randomUUID().toString();
    /** The application key it was found by, or null. */
    final String key;
    final Map<String, SessionImpl> sessions = new ConcurrentHashMap<String, SessionImpl>();
    final Map<String, TimerImpl> timers = new ConcurrentHashMap<String, TimerImpl>();
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private volatile boolean valid = true;

    AppSessionImpl(SipContainer container, String key) {
        this.container = container;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public Object getAttribute(String name) {
        checkValid();
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        checkValid();
        attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        checkValid();
        attributes.remove(name);
    }

    public SipSession getSipSession(String id) {
        checkValid();
        return sessions.get(id);
    }

    public ServletTimer getTimer(String id) {
        checkValid();
        return timers.get(id);
    }

    /** Nothing expires here, so the minutes asked for are granted as they are. */
    public int setExpires(int deltaMinutes) {
        checkValid();
        return deltaMinutes;
    }

    /**
     * Unlike the SIP Servlet API, which also invalidates each protocol session the application
     * session holds, this method only cancels the timers, drops each SIP session's dialog entry
     * from the container and removes the application session.
     */
    public void invalidate() {
        checkValid();
        valid = false;
        for (TimerImpl timer : timers.values()) {
            timer.cancel();
        }
        for (SessionImpl session : sessions.values()) {
            container.dialogs.remove(session.callId + ";" + session.localTag);
        }
        container.remove(this);
    }

    private void checkValid() {
        if (!valid) {
            throw new IllegalStateException("application session " + id + " is invalidated");
        }
    }

    // members the simulator does not call

    public void encodeURI(URI a0) { throw new UnsupportedOperationException(); }
    public java.net.URL encodeURL(java.net.URL a0) { throw new UnsupportedOperationException(); }
    public String getApplicationName() { throw new UnsupportedOperationException(); }
    public Iterator<String> getAttributeNames() { throw new UnsupportedOperationException(); }
    public long getCreationTime() { throw new UnsupportedOperationException(); }
    public long getExpirationTime() { throw new UnsupportedOperationException(); }
    public boolean getInvalidateWhenReady() { throw new UnsupportedOperationException(); }
    public long getLastAccessedTime() { throw new UnsupportedOperationException(); }
    public Object getSession(String a0, SipApplicationSession.Protocol a1) { throw new UnsupportedOperationException(); }
    public Iterator<?> getSessions() { throw new UnsupportedOperationException(); }
    public Iterator<?> getSessions(String a0) { throw new UnsupportedOperationException(); }
    public Collection<ServletTimer> getTimers() { throw new UnsupportedOperationException(); }
    public boolean isReadyToInvalidate() { throw new UnsupportedOperationException(); }
    public boolean isValid() { throw new UnsupportedOperationException(); }
    public void setInvalidateWhenReady(boolean a0) { throw new UnsupportedOperationException(); }
}
