package org.glassfish.cafe.xdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToIntFunction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Shared lists kept in step with the server by the document, and the documents that cannot be
 * fetched; the server here answers each request with the status the test gives (the jobs against
 * the simulator run in 002_org).
 */
class SharedListDocumentTest {

    private HttpServer server;

    /** The method and path of each request the server got. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private XDMService serve(ToIntFunction<HttpExchange> status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(status.applyAsInt(exchange), -1);
            exchange.close();
        });
        server.start();
        return new XdmFactoryImpl().createXdmService("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /** A list's own delete() leaves the document as deleteURIList does: created again, it is new. */
    @Test
    void deletedListLeavesItsDocument() throws Exception {
        SharedListDocument doc = serve(exchange -> "GET".equals(exchange.getRequestMethod()) ? 404 : 200)
                .getSharedListDocument("sip:alice@example.com");
        ResourceList friends = doc.createResourceList("friends");
        friends.delete();
        assertTrue(doc.getResourceLists().isEmpty());
        assertTrue(((SharedListDocumentImpl) doc).getDocument().getResourceLists().getLists().isEmpty());
        assertNotSame(friends, doc.createResourceList("friends"));
    }

    /** A list the server refuses to create or delete is not shown as created or deleted. */
    @Test
    void refusedChangesAreNotShownAsDone() throws Exception {
        SharedListDocument doc = serve(exchange -> "GET".equals(exchange.getRequestMethod()) ? 404
                : "DELETE".equals(exchange.getRequestMethod()) || exchange.getRequestURI().toString()
                        .contains("refused") ? 403 : 200).getSharedListDocument("sip:alice@example.com");
        assertThrows(XDMException.class, () -> doc.createResourceList("refused"));
        assertNull(doc.getResourceList("refused"));
        assertTrue(((SharedListDocumentImpl) doc).getDocument().getResourceLists().getLists().isEmpty());

        ResourceList friends = doc.createResourceList("friends");
        assertThrows(XDMException.class, () -> doc.deleteURIList("friends"));
        assertSame(friends, doc.getResourceList("friends"));
    }

    /** A document that the server fails to give is not replaced by an empty one. */
    @Test
    void documentsThatCannotBeFetchedAreNotReplaced() throws Exception {
        XDMService xdm = serve(exchange -> "GET".equals(exchange.getRequestMethod()) ? 500 : 200);
        assertThrows(XDMException.class, () -> xdm.getSharedListDocument("sip:alice@example.com"));
        assertThrows(XDMException.class, () -> xdm.getPresenceListDocument("sip:alice@example.com"));
        assertThrows(XDMException.class, () -> xdm.getPresenceAuthorizationDocument("sip:alice@example.com"));
        assertEquals(List.of("GET /resource-lists/users/sip:alice@example.com/index",
                "GET /rls-services/users/sip:alice@example.com/index",
                "GET /org.openmobilealliance.pres-rules/users/sip:alice@example.com/pres-rules"), requests);
    }
}
