/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): the part of a message that requests and
 * responses share, over a JAIN-SIP message. Members the simulator does not call throw
 * UnsupportedOperationException.
 */
package stubs.sip;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.servlet.sip.Address;
import javax.servlet.sip.Parameterable;
import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipServletMessage;
import javax.servlet.sip.SipSession;
import javax.sip.InvalidArgumentException;
import javax.sip.header.ContentTypeHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.Header;
import javax.sip.header.HeaderAddress;
import javax.sip.header.ToHeader;
import javax.sip.message.Message;

import gov.nist.javax.sip.header.HeaderExt;

abstract class MessageImpl implements SipServletMessage {

    final SipContainer container;
    final Message message;
    SessionImpl session;

    MessageImpl(SipContainer container, Message message, SessionImpl session) {
        this.container = container;
        this.message = message;
        this.session = session;
    }

    public String getHeader(String name) {
        Header header = message.getHeader(name);
        return header == null ? null : ((HeaderExt) header).getValue();
    }

    public ListIterator<String> getHeaders(String name) {
        List<String> values = new ArrayList<String>();
        for (ListIterator<?> it = message.getHeaders(name); it.hasNext();) {
            values.add(((HeaderExt) it.next()).getValue());
        }
        return values.listIterator();
    }

    /**
     * The SIP Servlet API refuses a system header here, and in setHeader, with
     * IllegalArgumentException; neither method checks the name itself before handing the header to
     * the container.
     */
    public void addHeader(String name, String value) {
        message.addHeader(container.header(name, value));
    }

    public void setHeader(String name, String value) {
        message.setHeader(container.header(name, value));
    }

    public Address getAddressHeader(String name) throws ServletParseException {
        Header header = message.getHeader(name);
        if (header == null) {
            return null;
        }
        if (!(header instanceof HeaderAddress)) {
            throw new ServletParseException(name + " is no address header");
        }
        return new AddressImpl(((HeaderAddress) header).getAddress());
    }

    public Address getFrom() {
        return new AddressImpl(((FromHeader) message.getHeader(FromHeader.NAME)).getAddress());
    }

    public Address getTo() {
        return new AddressImpl(((ToHeader) message.getHeader(ToHeader.NAME)).getAddress());
    }

    /** The Expires header in seconds, or -1 without one. */
    public int getExpires() {
        ExpiresHeader expires = message.getExpires();
        return expires == null ? -1 : expires.getExpires();
    }

    public void setExpires(int seconds) {
        try {
            message.setExpires(container.headers.createExpiresHeader(seconds));
        } catch (InvalidArgumentException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** text/* content as a String, any other content as its bytes. */
    public Object getContent() {
        // Text content is always decoded as UTF-8, whatever charset the Content-Type names, where
        // a SIP servlet container decodes by the message's character encoding.
        byte[] raw = message.getRawContent();
        String type = getContentType();
        if (raw != null && type != null && type.startsWith("text/")) {
            return new String(raw, StandardCharsets.UTF_8);
        }
        return raw;
    }

    public String getContentType() {
        return getHeader(ContentTypeHeader.NAME);
    }

    /**
     * A String is always encoded as UTF-8, whatever charset contentType names, where the SIP
     * Servlet API encodes by the message's character encoding; any other content must be a byte[],
     * or the cast throws ClassCastException.
     */
    public void setContent(Object content, String contentType) throws UnsupportedEncodingException {
        byte[] bytes = content instanceof String ? ((String) content).getBytes(StandardCharsets.UTF_8) : (byte[]) content;
        try {
            message.setContent(bytes, (ContentTypeHeader) container.header(ContentTypeHeader.NAME, contentType));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setContentType(String contentType) {
        setHeader(ContentTypeHeader.NAME, contentType);
    }

    /**
     * This returns the session as it was set, which may be null, while the SIP Servlet API's
     * getSession() creates a session when there is none; getApplicationSession below then throws
     * NullPointerException.
     */
    public SipSession getSession() {
        return session;
    }

    public SipApplicationSession getApplicationSession() {
        return session.app;
    }

    @Override
    public String toString() {
        return message.toString();
    }

    // members the simulator does not call

    public void addAcceptLanguage(Locale a0) { throw new UnsupportedOperationException(); }
    public void addAddressHeader(String a0, Address a1, boolean a2) { throw new UnsupportedOperationException(); }
    public void addParameterableHeader(String a0, Parameterable a1, boolean a2) { throw new UnsupportedOperationException(); }
    public Locale getAcceptLanguage() { throw new UnsupportedOperationException(); }
    public Iterator<Locale> getAcceptLanguages() { throw new UnsupportedOperationException(); }
    public ListIterator<Address> getAddressHeaders(String a0) { throw new UnsupportedOperationException(); }
    public SipApplicationSession getApplicationSession(boolean a0) { throw new UnsupportedOperationException(); }
    public Object getAttribute(String a0) { throw new UnsupportedOperationException(); }
    public Enumeration<String> getAttributeNames() { throw new UnsupportedOperationException(); }
    public String getCallId() { throw new UnsupportedOperationException(); }
    public String getCharacterEncoding() { throw new UnsupportedOperationException(); }
    public Locale getContentLanguage() { throw new UnsupportedOperationException(); }
    public int getContentLength() { throw new UnsupportedOperationException(); }
    public SipServletMessage.HeaderForm getHeaderForm() { throw new UnsupportedOperationException(); }
    public Iterator<String> getHeaderNames() { throw new UnsupportedOperationException(); }
    public String getInitialRemoteAddr() { throw new UnsupportedOperationException(); }
    public int getInitialRemotePort() { throw new UnsupportedOperationException(); }
    public String getInitialTransport() { throw new UnsupportedOperationException(); }
    public String getLocalAddr() { throw new UnsupportedOperationException(); }
    public int getLocalPort() { throw new UnsupportedOperationException(); }
    public String getMethod() { throw new UnsupportedOperationException(); }
    public Parameterable getParameterableHeader(String a0) { throw new UnsupportedOperationException(); }
    public ListIterator<? extends Parameterable> getParameterableHeaders(String a0) { throw new UnsupportedOperationException(); }
    public String getProtocol() { throw new UnsupportedOperationException(); }
    public byte[] getRawContent() { throw new UnsupportedOperationException(); }
    public String getRemoteAddr() { throw new UnsupportedOperationException(); }
    public int getRemotePort() { throw new UnsupportedOperationException(); }
    public String getRemoteUser() { throw new UnsupportedOperationException(); }
    public SipSession getSession(boolean a0) { throw new UnsupportedOperationException(); }
    public String getTransport() { throw new UnsupportedOperationException(); }
    public java.security.Principal getUserPrincipal() { throw new UnsupportedOperationException(); }
    public boolean isCommitted() { throw new UnsupportedOperationException(); }
    public boolean isSecure() { throw new UnsupportedOperationException(); }
    public boolean isUserInRole(String a0) { throw new UnsupportedOperationException(); }
    public void removeAttribute(String a0) { throw new UnsupportedOperationException(); }
    public void removeHeader(String a0) { throw new UnsupportedOperationException(); }
    public void setAcceptLanguage(Locale a0) { throw new UnsupportedOperationException(); }
    public void setAddressHeader(String a0, Address a1) { throw new UnsupportedOperationException(); }
    public void setAttribute(String a0, Object a1) { throw new UnsupportedOperationException(); }
    public void setCharacterEncoding(String a0) { throw new UnsupportedOperationException(); }
    public void setContentLanguage(Locale a0) { throw new UnsupportedOperationException(); }
    public void setContentLength(int a0) { throw new UnsupportedOperationException(); }
    public void setHeaderForm(SipServletMessage.HeaderForm a0) { throw new UnsupportedOperationException(); }
    public void setParameterableHeader(String a0, Parameterable a1) { throw new UnsupportedOperationException(); }
}
