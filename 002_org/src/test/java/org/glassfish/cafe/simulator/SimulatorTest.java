/*
 * Starts the simulator once for the class through ConvergedServer and drives it end to end. XCAP
 * requests on documents, elements and attributes go over HTTP through xcap, and presence
 * SUBSCRIBEs from bob go over UDP through subscribe. All tests share one server and its stores, so
 * each test works on user URIs of its own. Store checks read the DAOs from ReferenceContainer
 * after the HTTP call has returned. subscribeUntil covers the one asynchronous path, where a
 * pres-rules change reaches the SIP side by a refresh sent over UDP.
 */
package org.glassfish.cafe.simulator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.RulesDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.sip.ConvergedServer;

/**
 * Runs the simulator as it is deployed (web.xml, sip.xml) in the converged start on 127.0.0.1 and
 * talks XCAP to it over HTTP and SIP to it over UDP.
 */
class SimulatorTest {

    /**
     * A resource-lists document with one list named friends that holds one entry for bob; doc +
     * FRIENDS + "/entry" therefore selects bob's entry.
     */
    static final String LIST = """
            <resource-lists xmlns="urn:ietf:params:xml:ns:resource-lists">
              <list name="friends">
                <entry uri="sip:bob@example.com"/>
              </list>
            </resource-lists>""";
    /**
     * One rule that blocks subscriptions from bob; subscribe always sends From bob, so storing
     * these rules turns its 200 into a 403.
     */
    static final String RULES = """
            <cr:ruleset xmlns="urn:ietf:params:xml:ns:pres-rules" xmlns:cr="urn:ietf:params:xml:ns:common-policy">
              <cr:rule id="block-bob">
                <cr:conditions><cr:identity><cr:one id="sip:bob@example.com"/></cr:identity></cr:conditions>
                <cr:actions><sub-handling>block</sub-handling></cr:actions>
                <cr:transformations/>
              </cr:rule>
            </cr:ruleset>""";
    /**
     * The resource-list reference points, percent-encoded, at the friends list in dora's index
     * document, which storedDocumentsReachThePresenceStores stores as well.
     */
    static final String SERVICES = """
            <rls-services xmlns="urn:ietf:params:xml:ns:rls-services">
              <service uri="sip:friends@example.com">
                <resource-list>http://127.0.0.1/PresenceAndGroupManagementSimulator/resource-lists/users/sip:dora@example.com/index/~~/resource-lists/list%5b@name=%22friends%22%5d</resource-list>
                <packages><package>presence</package></packages>
              </service>
            </rls-services>""";
    /**
     * The node selector after the ~~ separator; xcap percent-encodes its brackets and quotes
     * before sending.
     */
    static final String FRIENDS = "/~~/resource-lists/list[@name=\"friends\"]";

    /**
     * Used both to bind the UDP socket and as the destination of the SUBSCRIBE.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    static ConvergedServer server;
    /**
     * One client for all requests, including the concurrent PUTs that putsElements sends from four
     * threads.
     */
    static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        // Started once for every test; requests read the ports back from httpPort() and sipPort()
        // rather than fixing them.
        server = ConvergedServer.start("src/main/webapp", "127.0.0.1", 0, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    @Test
    void getsDocumentElementAndAttribute() throws Exception {
        String doc = "resource-lists/users/sip:ann@example.com/index";
        // No change happens between this PUT and the GET below, so both must carry the same ETag.
        String etag = xcap("PUT", doc, LIST, null).headers().firstValue("ETag").get();

        HttpResponse<String> got = xcap("GET", doc, null, null);
        assertEquals(200, got.statusCode());
        assertEquals(etag, got.headers().firstValue("ETag").get());
        assertTrue(got.headers().firstValue("Content-Type").get().startsWith("application/resource-lists+xml"));
        assertTrue(got.body().contains("<entry uri=\"sip:bob@example.com\"/>"), got.body());

        // An element selector returns only that element, typed application/xcap-el+xml, not the
        // whole document.
        HttpResponse<String> element = xcap("GET", doc + FRIENDS + "/entry", null, null);
        assertTrue(element.headers().firstValue("Content-Type").get().startsWith("application/xcap-el+xml"));
        assertTrue(element.body().startsWith("<entry uri=\"sip:bob@example.com\""), element.body());
        // An attribute selector returns the bare value; trim() allows for surrounding whitespace.
        assertEquals("sip:bob@example.com", xcap("GET", doc + FRIENDS + "/entry/@uri", null, null).body().trim());

        // 404 for a missing attribute, an unknown application usage, a path that ends before a
        // document name, and a user with no documents.
        assertEquals(404, xcap("GET", doc + FRIENDS + "/entry/@name", null, null).statusCode());
        assertEquals(404, xcap("GET", "no-such-usage/users/sip:ann@example.com/index", null, null).statusCode());
        assertEquals(404, xcap("GET", "resource-lists/users/sip:ann@example.com", null, null).statusCode());
        assertEquals(404, xcap("GET", "resource-lists/users/sip:nobody@example.com/index", null, null).statusCode());
    }

    @Test
    void putCreatesAndReplacesDocumentsUnderTheirEtag() throws Exception {
        String doc = "resource-lists/users/sip:eve@example.com/index";
        // If-Match on a document that does not exist yet fails with 412; only the unconditional
        // PUT creates it, with 201.
        assertEquals(412, xcap("PUT", doc, LIST, "MYETAG-0").statusCode());
        HttpResponse<String> created = xcap("PUT", doc, LIST, null);
        assertEquals(201, created.statusCode());
        String first = created.headers().firstValue("ETag").get();

        // Replacing under the current ETag gives 200 and a new ETag, after which the old ETag
        // fails with 412.
        HttpResponse<String> replaced = xcap("PUT", doc, LIST, first);
        assertEquals(200, replaced.statusCode());
        String second = replaced.headers().firstValue("ETag").get();
        assertNotEquals(first, second);
        assertEquals(412, xcap("PUT", doc, LIST, first).statusCode());
        // An unclosed root element is rejected with 400.
        assertEquals(400, xcap("PUT", doc, "<resource-lists>", null).statusCode());

        // A document name other than index, built from CONTEXT_PATH, can be created and fetched as
        // well.
        String named = "resource-lists/users/sip:eve@example.com" + ConvergedServer.CONTEXT_PATH + "Lists";
        assertEquals(201, xcap("PUT", named, LIST, null).statusCode());
        assertEquals(200, xcap("GET", named, null, null).statusCode());
    }

    @Test
    void storedDocumentsReachThePresenceStores() throws Exception {
        // Statuses are ignored here; the assertions below check only that each stored document
        // reached its DAO by the time the PUT returned.
        xcap("PUT", "resource-lists/users/sip:dora@example.com/index", LIST, null);
        xcap("PUT", "rls-services/users/sip:dora@example.com/index", SERVICES, null);
        xcap("PUT", "org.openmobilealliance.pres-rules/users/sip:dora@example.com/pres-rules", RULES, null);

        // Exactly one shared-list row for dora's index document.
        assertEquals(1, store(SharedListDao.class).findByXuiAndFileName("sip:dora@example.com", "index").size());
        assertNotNull(store(RlsServiceDao.class).findByServiceUrl("sip:friends@example.com"));
        assertNotNull(store(RulesDao.class).findByPresentity("sip:dora@example.com"));
    }

    /** The refresh OPTIONS of a pres-rules change makes the user reload its rules. */
    @Test
    void rulesChangesReachTheSipServlet() throws Exception {
        String rules = "org.openmobilealliance.pres-rules/users/sip:carol@example.com/pres-rules";
        // Before any rules exist, bob's subscription is accepted.
        assertEquals(200, subscribe("sip:carol@example.com"));
        assertEquals(201, xcap("PUT", rules, RULES, null).statusCode());
        // The stored rules reach the SIP side asynchronously, so this polls until 403 instead of
        // subscribing once.
        assertEquals(403, subscribeUntil(403, "sip:carol@example.com"));
        assertEquals(200, xcap("DELETE", rules, null, null).statusCode());
        // Deleting the rules makes bob acceptable again, reached the same polled way.
        assertEquals(200, subscribeUntil(200, "sip:carol@example.com"));
    }

    @Test
    void putsElements() throws Exception {
        String doc = "resource-lists/users/sip:finn@example.com/index";
        xcap("PUT", doc, LIST, null);
        // The selector matches bob's entry, so the PUT replaces it with carl's and answers 200;
        // afterwards the selector matches nothing, hence the 404 below.
        assertEquals(200, xcap("PUT", doc + FRIENDS + "/entry[@uri=\"sip:bob@example.com\"]",
                "<entry uri=\"sip:carl@example.com\"/>", null).statusCode());
        // A selector that matches nothing under an existing list creates the element with 201,
        // appended after carl, which makes it entry[2].
        assertEquals(201, xcap("PUT", doc + FRIENDS + "/entry[@uri=\"sip:dan@example.com\"]",
                "<entry uri=\"sip:dan@example.com\"/>", null).statusCode());
        assertEquals("sip:dan@example.com",
                xcap("GET", doc + FRIENDS + "/entry[2]/@uri", null, null).body().trim());
        assertEquals(404, xcap("GET", doc + FRIENDS + "/entry[@uri=\"sip:bob@example.com\"]", null, null).statusCode());

        // 409 when the parent list foes does not exist, and below when the document other does not
        // exist.
        assertEquals(409, xcap("PUT", doc + "/~~/resource-lists/list[@name=\"foes\"]/entry",
                "<entry uri=\"sip:x@example.com\"/>", null).statusCode());
        assertEquals(409, xcap("PUT", "resource-lists/users/sip:finn@example.com/other" + FRIENDS,
                "<list name=\"friends\"/>", null).statusCode());
        // A selector with an unclosed bracket is rejected with 400.
        assertEquals(400, xcap("PUT", doc + "/~~/resource-lists/list[@name=\"friends\"/entry",
                "<entry uri=\"sip:x@example.com\"/>", null).statusCode());

        // requests on one document at once run one after the other: each entry is added
        String shared = "resource-lists/users/sip:finn@example.com/shared";
        xcap("PUT", shared, LIST, null);
        // 100 PUTs from four threads, each with a distinct uri, so every one must be a create
        // answered 201.
        ExecutorService clients = Executors.newFixedThreadPool(4);
        List<Future<Integer>> puts = new ArrayList<Future<Integer>>();
        for (int i = 0; i < 100; i++) {
            String uri = "sip:u" + i + "@example.com";
            puts.add(clients.submit(() -> xcap("PUT", shared + FRIENDS + "/entry[@uri=\"" + uri + "\"]",
                    "<entry uri=\"" + uri + "\"/>", null).statusCode()));
        }
        for (Future<Integer> put : puts) {
            assertEquals(201, put.get());
        }
        clients.shutdown();
        // split yields one more piece than there are "<entry " matches; bob's entry plus 100 added
        // gives 101, and any lost concurrent write lowers the count.
        assertEquals(101, xcap("GET", shared, null, null).body().split("<entry ").length - 1);
    }

    @Test
    void deletesElementsAndDocumentsAndTheirStores() throws Exception {
        String doc = "resource-lists/users/sip:gus@example.com/index";
        xcap("PUT", doc, LIST, null);
        // Deleting the only entry leaves the list and the document, so the store row stays at 1
        // and a second DELETE finds nothing (404).
        assertEquals(200, xcap("DELETE", doc + FRIENDS + "/entry", null, null).statusCode());
        assertEquals(404, xcap("GET", doc + FRIENDS + "/entry", null, null).statusCode());
        assertEquals(404, xcap("DELETE", doc + FRIENDS + "/entry", null, null).statusCode());
        assertEquals(1, store(SharedListDao.class).findByXuiAndFileName("sip:gus@example.com", "index").size());

        // A PUT to an attribute selector creates the display attribute; its response ETag is the
        // one the conditional DELETE needs.
        String etag = xcap("PUT", doc + FRIENDS + "/@display", "Pals", null).headers().firstValue("ETag").get();
        // A stale If-Match gives 412; the current ETag lets the DELETE through with 200.
        assertEquals(412, xcap("DELETE", doc + FRIENDS + "/@display", null, "stale").statusCode());
        assertEquals(200, xcap("DELETE", doc + FRIENDS + "/@display", null, etag).statusCode());
        assertEquals(404, xcap("GET", doc + FRIENDS + "/@display", null, null).statusCode());

        // Deleting the whole document also removes its row from the shared-list store, bringing
        // the count to 0.
        assertEquals(200, xcap("DELETE", doc, null, null).statusCode());
        assertEquals(404, xcap("GET", doc, null, null).statusCode());
        assertEquals(0, store(SharedListDao.class).findByXuiAndFileName("sip:gus@example.com", "index").size());

        // Deleting the pres-rules document removes the presentity's rules from RulesDao.
        String rules = "org.openmobilealliance.pres-rules/users/sip:gus@example.com/pres-rules";
        xcap("PUT", rules, RULES, null);
        xcap("DELETE", rules, null, null);
        assertNull(store(RulesDao.class).findByPresentity("sip:gus@example.com"));
    }

    @Test
    void refusesPost() throws Exception {
        // POST is not accepted as an XCAP operation and answers 400.
        assertEquals(400, xcap("POST", "resource-lists/users/sip:ann@example.com/index", LIST, null).statusCode());
    }

    /**
     * Returns the DAO held by the ReferenceContainer singleton, so tests read the stores without
     * going through HTTP.
     */
    static <T> T store(Class<T> type) {
        return ReferenceContainer.INSTANCE.getReference(type);
    }

    static HttpResponse<String> xcap(String method, String path, String body, String ifMatch) throws Exception {
        // Only brackets and double quotes are escaped, since URI.create rejects them in a path;
        // for example list[@name="friends"] is sent as list%5B@name=%22friends%22%5D, while
        // colons, @, ~ and slashes go unchanged.
        String encoded = path.replace("[", "%5B").replace("]", "%5D").replace("\"", "%22");
        // method() takes any verb, so PUT, GET, DELETE and POST share this path; a null body sends
        // no body.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.httpPort()
                + ConvergedServer.CONTEXT_PATH + "/" + encoded)).method(method,
                body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // A null ifMatch sends no If-Match header, which makes a PUT unconditional.
        if (ifMatch != null) {
            request.header("If-Match", ifMatch);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The refresh the XCAP side sends travels over UDP, so the next SUBSCRIBE may still be first. */
    static int subscribeUntil(int status, String to) throws Exception {
        int got = subscribe(to);
        // At most 21 SUBSCRIBEs about 100 ms apart; the last status is returned even when it is
        // not the wanted one, so the caller's assertEquals reports what actually came back.
        for (int i = 0; i < 20 && got != status; i++) {
            Thread.sleep(100);
            got = subscribe(to);
        }
        return got;
    }

    /** A one-shot presence SUBSCRIBE from bob over UDP; the final status. */
    static int subscribe(String to) throws Exception {
        // A fresh socket on a free port for each call; the 5000 ms timeout makes receive throw
        // instead of waiting forever for a final response.
        try (DatagramSocket socket = new DatagramSocket(0, LOOPBACK)) {
            socket.setSoTimeout(5000);
            // The random id serves as branch suffix and Call-ID, and its first 8 characters as the
            // From tag, so every call is a new transaction and dialog.
            String id = UUID.randomUUID().toString();
            String contact = "127.0.0.1:" + socket.getLocalPort();
            // Expires: 0 asks for no lasting subscription, so only the final status matters; the
            // Via carries this socket's address for the response.
            byte[] request = ("SUBSCRIBE " + to + " SIP/2.0\r\n"
                    + "Via: SIP/2.0/UDP " + contact + ";branch=z9hG4bK" + id + "\r\n"
                    + "Max-Forwards: 70\r\n"
                    + "From: <sip:bob@example.com>;tag=" + id.substring(0, 8) + "\r\n"
                    + "To: <" + to + ">\r\n"
                    + "Call-ID: " + id + "\r\n"
                    + "CSeq: 1 SUBSCRIBE\r\n"
                    + "Contact: <sip:bob@" + contact + ">\r\n"
                    + "Event: presence\r\n"
                    + "Expires: 0\r\n"
                    + "Content-Length: 0\r\n\r\n").getBytes(UTF_8);
            socket.send(new DatagramPacket(request, request.length, LOOPBACK, server.sipPort()));
            byte[] buffer = new byte[65535];
            // Provisional 1xx responses and any incoming requests are skipped; charAt(8) is the
            // first digit of the status, so "SIP/2.0 403 Forbidden" returns 403.
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String message = new String(buffer, 0, packet.getLength(), UTF_8);
                if (message.startsWith("SIP/2.0 ") && message.charAt(8) != '1') {
                    return Integer.parseInt(message.substring(8, 11));
                }
            }
        }
    }
}
