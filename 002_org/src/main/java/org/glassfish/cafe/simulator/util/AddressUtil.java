package org.glassfish.cafe.simulator.util;

import javax.servlet.sip.Address;
import javax.servlet.sip.SipURI;
import javax.servlet.sip.URI;

public class AddressUtil {

    public static String normalise(Address addr) {
        // Throws ClassCastException for a non-SIP URI such as tel:.
        URI uri = SipURI.class.cast(addr.getURI());
        return normalise(uri);
    }

    public static String normalise(URI uri) {
        return uri.toString(); // todo strip params?
    }

    /**
     * Leaves sip: and tel: URIs unchanged, bare or in angle brackets. A null argument throws
     * NullPointerException.
     */
    public static String sippify(String xui) {
        if (xui.startsWith("sip:") || xui.startsWith("tel:")) return xui;
        if (xui.startsWith("<sip:") || xui.startsWith("<tel:")) return xui;
        return userID2userURI(xui);
    }

    public static String extractUser(Address addr) {

        String user = SipURI.class.cast(addr.getURI()).getUser();
        String domain = SipURI.class.cast(addr.getURI()).getHost();
        return user + "@" + domain; //TODO maybe add port?
    }

    public static String extractUser(URI uri) {
        String user = SipURI.class.cast(uri).getUser();
        String domain = SipURI.class.cast(uri).getHost();
        return user + "@" + domain;
    }


    public static String extractUserName(URI uri) {
        if (uri.isSipURI()) return SipURI.class.cast(uri).getUser();
        else return null;
    }

    public static boolean isSipURI(String user) {
        return user.startsWith("sip:");
    }

    public static boolean isTelURL(String user) {
        return user.startsWith("tel:");
    }

    /**
     * Takes a user string such as echo and converts it into a sip: uri with the local domain name. Otherwise returns the proper URI
     *
     * @param id a user such as echo or a URI such as sip:echo@host.example:5080
     * @return a URI derived from 'id' such as sip:echo@host.example:5080, tel:+900900, sip:user@domain.example
     */
    public static String userID2userURI(String id) {
        // Read on every call; falls back to example.com when the property is unset.
        String domain = System.getProperty("se.ericsson.egret.rest.default_domain", "example.com");
        if (id == null || "".equals(id)) throw new IllegalArgumentException("String id is a mandatory argument");
        // Checks contains, not startsWith, so a scheme anywhere in the string passes through
        // unchanged.
        if (id.contains("sip:") || id.contains("tel:")) return id;
        else if (id.contains("@")) {
            return new StringBuffer().append("sip:").append(id).toString();
        } else if (id.matches("\\+?[0-9 -]*")) {
            return new StringBuffer().append("tel:").append(id).toString();
        } else {
            return new StringBuffer().append("sip:")
                    .append(id).append("@")
                    .append(domain).toString();
        }
    }

    public static String extractTelNumber(String id) {
        if (!id.contains("tel:")) return id;
        else if (id.contains(";"))
            return id.substring(id.indexOf(':') + 1, id.indexOf(';'));
        else
            return id.substring(id.indexOf(':') + 1, id.length());
    }
}
