/*
 * Checks two rules of the HTTP transport. First, how an XCAP root URL is normalised. Second, how a
 * namespace-bindings query is sent and answered. The second test runs a local JDK HttpServer that
 * records each request path and returns one fixed xcap-ns body, with status 200 for the first
 * request and 404 after it. That lets the same client call show both the parsed prefix map and the
 * exception for a failed response.
 */
package org.glassfish.cafe.xcap;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Rules of the HTTP transport that need no XCAP server (the end-to-end jobs run in 002_org
 * against the simulator).
 */
class XcapTransportTest {

    static final XcapFactory FACTORY = XcapFactory.getXcapFactory();

    /** Resource URLs are appended to the root, so it keeps its port and loses a trailing slash. */
    @Test
    void rootEndsWherePathsBegin() {
        // A trailing slash is dropped so that appended paths do not begin with a double slash.
        assertEquals("http://127.0.0.1:8080/xcap-root", FACTORY.createXcapRoot("http://127.0.0.1:8080/xcap-root/").toString());
        // An https root with no port gets 443 written out explicitly.
        assertEquals("https://127.0.0.1:443", FACTORY.createXcapRoot("https://127.0.0.1").toString());
    }

    /** RFC 4825, 7.10: the bindings in scope at the root element, default namespace as "". */
    @Test
    void readsTheNamespaceBindingsOfADocument() throws Exception {
        List<String> asked = new ArrayList<String>();
        // Port 0 lets the system choose a free port; the client reads it back from
        // server.getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getRawPath());
            byte[] body = ("<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\""
                    + " xmlns:au=\"urn:oma:xml:xdm:resource-list:oma-appusage\"/>").getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xcap-ns+xml");
            // Only the first request succeeds, so the second call to
            // retrieveNamespace2PrefixMapping meets a 404 and must throw.
            exchange.sendResponseHeaders(asked.size() == 1 ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            XcapClient client = FACTORY.createClient(FACTORY.createXcapRoot("http://127.0.0.1:"
                    + server.getAddress().getPort() + "/xcap"));
            XcapDocumentSelector selector = RlsFactory.getFactory().createDocument("sip:a@example.com", "index")
                    .getDocumentSelector();
            // The default namespace maps to the empty prefix and au to its URI; Map.of compares
            // equal to any map with the same pairs.
            assertEquals(Map.of("urn:ietf:params:xml:ns:resource-lists", "",
                    "urn:oma:xml:xdm:resource-list:oma-appusage", "au"), client.retrieveNamespace2PrefixMapping(selector));
            assertEquals("/xcap/resource-lists/users/sip:a@example.com/index/~~/*/namespace::*", asked.get(0));
            assertThrows(XcapException.class, () -> client.retrieveNamespace2PrefixMapping(selector));
        } finally {
            // Stops the server with no wait, even when an assertion fails.
            server.stop(0);
        }
    }
}
