package org.glassfish.cafe.msrp.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDP of one MSRP media line, as text lines. The server answers or offers by cloning the
 * user agent's SDP (or a plain chat offer when there is none) with its own address, port and path.
 */
public class MSRPSdp {

    public enum Type {
        /** Instant messages. */
        IM,
        /** File transfer: the SDP carries a file-selector. */
        FILE
    }

    private static final String CRLF = "\r\n";

    /** A plain chat offer, used when a signal carries no SDP. */
    private static final String DEFAULT_SDP = "v=0" + CRLF + "o=- 0 0 IN IP4 0.0.0.0" + CRLF + "s=-" + CRLF
            + "c=IN IP4 0.0.0.0" + CRLF + "t=0 0" + CRLF + "m=message 0 TCP/MSRP *" + CRLF
            + "a=accept-types:message/cpim text/plain" + CRLF;

    private List<String> lines = new ArrayList<String>();

    MSRPSdp() {
        this(DEFAULT_SDP);
    }

    public MSRPSdp(String sdp) {
        for (String line : sdp.split("\r?\n")) {
            if (line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
    }

    public Type getType() {
        return getAttribute("file-selector") != null ? Type.FILE : Type.IM;
    }

    /**
     * @return the value of the a=path attribute, or null
     */
    public String getPath() {
        return getAttribute("path");
    }

    public String getPathId() {
        return getPathId(getPath());
    }

    /**
     * The session-id part of the first URI of a path list: "msrp://host:port/id;tcp" gives "id".
     *
     * @return the id, or null when the path holds no such URI
     */
    public static String getPathId(String path) {
        if (path == null) {
            return null;
        }
        String uri = path.trim();
        int space = uri.indexOf(' ');
        if (space != -1) {
            uri = uri.substring(0, space);
        }
        int authority = uri.indexOf("//");
        int start = (authority < 0) ? -1 : uri.indexOf('/', authority + 2);
        if (start < 0) {
            return null;
        }
        int end = uri.indexOf(';', start);
        return uri.substring(start + 1, (end < 0) ? uri.length() : end);
    }

    /**
     * A copy with the given address and port, a fresh path and setup active: the server connects.
     */
    public MSRPSdp clone(String ip, int port) {
        return clone(ip, port, "active");
    }

    /**
     * A copy with the given address and port, a fresh path and setup passive: the server listens.
     */
    public MSRPSdp clonePassive(String ip, int port) {
        return clone(ip, port, "passive");
    }

    private MSRPSdp clone(String ip, int port, String setup) {
        MSRPSdp sdp = new MSRPSdp("");
        for (String line : lines) {
            if (line.startsWith("c=")) {
                line = "c=IN IP4 " + ip;
            } else if (line.startsWith("m=message ")) {
                int rest = line.indexOf(' ', "m=message ".length());
                line = "m=message " + port + ((rest < 0) ? " TCP/MSRP *" : line.substring(rest));
            } else if (line.startsWith("a=path:") || line.startsWith("a=setup:")) {
                continue;
            }
            sdp.lines.add(line);
        }
        sdp.lines.add("a=path:msrp://" + ip + ":" + port + "/" + UUIDUtil.randomUUID(10, false) + ";tcp");
        sdp.lines.add("a=setup:" + setup);
        return sdp;
    }

    private String getAttribute(String name) {
        String prefix = "a=" + name + ":";
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length()).trim();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append(CRLF);
        }
        return sb.toString();
    }
}
