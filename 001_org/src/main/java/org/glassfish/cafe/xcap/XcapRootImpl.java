package org.glassfish.cafe.xcap;

import java.net.MalformedURLException;
import java.net.URL;

import org.glassfish.cafe.xcap.client.XcapRoot;

/**
 * The base URL of an XCAP server. toString gives protocol://host:port/path, with the port and
 * without a trailing slash, so that a resource URL (/auid/...) can be appended to it.
 */
public class XcapRootImpl implements XcapRoot {

    private final String itsProtocol;

    private final String itsHost;

    private final int itsPort;

    private final String itsPath;

    /**
     * @param anUrl for example http://127.0.0.1:8080/xcap-root/; without a port the protocol's
     * default port is taken
     */
    public XcapRootImpl(final String anUrl) {
        URL url;
        try {
            url = new URL(anUrl);
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException(anUrl, ex);
        }
        this.itsProtocol = url.getProtocol();
        this.itsHost = url.getHost();
        this.itsPort = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        String path = url.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        this.itsPath = path;
    }

    public String getProtocol() {
        return itsProtocol;
    }

    public String getHost() {
        return itsHost;
    }

    public int getPort() {
        return itsPort;
    }

    public String getPath() {
        return itsPath;
    }

    public boolean isSecure() {
        return "https".equalsIgnoreCase(itsProtocol);
    }

    @Override
    public String toString() {
        return itsProtocol + "://" + itsHost + ":" + itsPort + itsPath;
    }
}
