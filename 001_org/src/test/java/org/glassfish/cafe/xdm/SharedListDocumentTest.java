package org.glassfish.cafe.xdm;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Shared lists kept in step with the server by the document; the server here has no document
 * at first and takes every change (the jobs against the simulator run in 002_org).
 */
class SharedListDocumentTest {

    /** A list's own delete() leaves the document as deleteURIList does: created again, it is new. */
    @Test
    void deletedListLeavesItsDocument() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders("GET".equals(exchange.getRequestMethod()) ? 404 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            SharedListDocument doc = new XdmFactoryImpl().createXdmService("http://127.0.0.1:"
                    + server.getAddress().getPort()).getSharedListDocument("sip:alice@example.com");
            ResourceList friends = doc.createResourceList("friends");
            friends.delete();
            assertTrue(doc.getResourceLists().isEmpty());
            assertNotSame(friends, doc.createResourceList("friends"));
        } finally {
            server.stop(0);
        }
    }
}
