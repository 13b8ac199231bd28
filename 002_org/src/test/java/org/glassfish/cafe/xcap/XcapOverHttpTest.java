/*
 * Drives the XCAP client library's HTTP transport against a simulator started once for the class.
 * Model objects built through RlsFactory and PRFactory are sent as whole documents, elements or
 * attributes, and a fetch into a separate, empty document of the same user and name fills it from
 * what the server stored. send wraps createRequest and adds If-Match when given one, and status
 * codes and ETags are checked on the responses.
 */
package org.glassfish.cafe.xcap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapRequest.Operation;
import org.glassfish.cafe.xcap.client.XcapResource;
import org.glassfish.cafe.xcap.client.XcapResponse;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRFactory;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Rule;
import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.sip.ConvergedServer;

/**
 * The XCAP client (XcapFactory's HTTP transport) against the simulator started on 127.0.0.1.
 */
class XcapOverHttpTest {

    static ConvergedServer server;
    static XcapClient client;

    @BeforeAll
    static void start() throws Exception {
        server = ConvergedServer.start("src/main/webapp", "127.0.0.1", 0, 0);
        XcapFactory factory = XcapFactory.getXcapFactory();
        // The XCAP root is host, HTTP port and context path with a trailing slash, under which the
        // client builds each resource's path.
        client = factory.createClient(factory.createXcapRoot("http://127.0.0.1:" + server.httpPort()
                + ConvergedServer.CONTEXT_PATH + "/"));
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    /**
     * A null ifMatch sends no If-Match header, which makes the write unconditional.
     */
    static XcapResponse send(XcapResource resource, Operation operation, String ifMatch) throws Exception {
        XcapRequest request = XcapFactory.getXcapFactory().createRequest(resource, operation);
        if (ifMatch != null) {
            request.addHeader("If-Match", ifMatch);
        }
        return client.send(request);
    }

    @Test
    void putsFetchesAndDeletesDocumentsElementsAndAttributes() throws Exception {
        RlsDocument doc = RlsFactory.getFactory().createDocument("sip:ann@example.com", "index");
        RlsList friends = doc.getResourceLists().createList("friends");
        friends.createEntry("sip:bob@example.com");
        XcapResponse created = send(doc, Operation.CREATE_OR_REPLACE, null);
        assertEquals(201, created.getStatus());
        // The ETag of the creation, kept to show later that it has gone stale.
        String etag = created.getHeaders().get("ETag").get(0);

        RlsDocument copy = RlsFactory.getFactory().createDocument("sip:ann@example.com", "index");
        // copy starts empty; the fetch fills it with bob's list from the server.
        XcapResponse fetched = send(copy, Operation.FETCH, null);
        assertEquals(etag, fetched.getHeaders().get("etag").get(0));
        assertTrue(fetched.getContentType().startsWith("application/resource-lists+xml"));
        RlsList copyOfFriends = copy.getResourceLists().getLists().get(0);
        assertEquals("sip:bob@example.com", copyOfFriends.getEntries().get(0).getUri().getValue());

        RlsEntry carl = friends.createEntry("sip:carl@example.com");
        // carl was added to the local model after the document was sent, so the server lacks it
        // and the element PUT creates it (201).
        assertEquals(201, send(carl, Operation.CREATE_OR_REPLACE, null).getStatus());
        // Fetching the list element refreshes copyOfFriends, which now holds bob and carl.
        assertEquals(200, send(copyOfFriends, Operation.FETCH, null).getStatus());
        assertEquals(2, copyOfFriends.getEntries().size());
        XcapResource uri = copyOfFriends.getEntries().get(1).getUri();
        XcapResponse attribute = send(uri, Operation.FETCH, null);
        assertTrue(attribute.getContentType().startsWith("application/xcap-att+xml"));
        assertEquals("sip:carl@example.com", uri.getContent());
        // the entry's own step names its uri, so the new value goes below carl's element
        XcapResource renamed = new XcapAttributeImpl(carl, "uri", "sip:carla@example.com");
        assertEquals(200, send(renamed, Operation.CREATE_OR_REPLACE, null).getStatus());
        // carl's selector names the old uri, so once renamed it matches nothing and the fetch
        // gives 404.
        assertEquals(404, send(carl, Operation.FETCH, null).getStatus());
        send(copyOfFriends, Operation.FETCH, null);
        RlsEntry carla = copyOfFriends.getEntries().get(1);
        assertEquals("sip:carla@example.com", carla.getUri().getValue());

        // The ETag of this DELETE response is the document's new ETag.
        XcapResponse deleted = send(carla, Operation.DELETE, null);
        assertEquals(200, deleted.getStatus());
        assertEquals(404, send(carla, Operation.FETCH, null).getStatus());
        // After the changes the creation ETag is stale (412), while the one from the DELETE is
        // accepted (200).
        assertEquals(412, send(doc, Operation.CREATE_OR_REPLACE, etag).getStatus());
        String now = deleted.getHeaders().get("ETag").get(0);
        assertNotEquals(etag, now);
        assertEquals(200, send(doc, Operation.CREATE_OR_REPLACE, now).getStatus());
    }

    /** pr:provide-services is found only when the request binds pr to the pres-rules namespace. */
    @Test
    void sendsThePrefixesOfItsStepsAlong() throws Exception {
        PRDocument doc = PRFactory.getPRFactory().createPRDocument("sip:ann@example.com");
        Rule rule = doc.getRuleSet().createRule("friends");
        rule.createActions(SubHandling.Token.ALLOW);
        Transformations transformations = rule.createTransformations();
        transformations.createProvideServices().createAllServices();
        assertEquals(201, send(doc, Operation.CREATE_OR_REPLACE, null).getStatus());

        // Fetching provide-services by its own selector, whose steps carry the pr prefix.
        assertEquals(200, send((XcapResource) transformations.getProvideServices(), Operation.FETCH, null).getStatus());
        // Creating provide-devices beside it succeeds with 201, and the fetch into a fresh copy
        // below shows it stored.
        assertEquals(201, send((XcapResource) transformations.createProvideDevices(), Operation.CREATE_OR_REPLACE, null)
                .getStatus());
        PRDocument copy = PRFactory.getPRFactory().createPRDocument("sip:ann@example.com");
        send(copy, Operation.FETCH, null);
        assertTrue(copy.getRuleSet().getRule("friends").getTransformations().getProvideDevices() != null);
    }

    /** The recursive put writes the missing parents, up to the document, and then the element. */
    @Test
    void recursivePutWritesMissingParents() throws Exception {
        RlsDocument doc = RlsFactory.getFactory().createDocument("sip:bea@example.com", "index");
        RlsEntry bob = doc.getResourceLists().createList("friends").createEntry("sip:bob@example.com");
        // A plain PUT of the entry fails with 409 because neither its list nor its document exists
        // yet.
        assertEquals(409, send(bob, Operation.CREATE_OR_REPLACE, null).getStatus());

        // The recursive PUT creates the document and the list first, then bob's entry, as the
        // fetched copy below shows.
        assertEquals(200, send(bob, Operation.CREATE_OR_REPLACE_RECURSIVE, null).getStatus());
        RlsDocument copy = RlsFactory.getFactory().createDocument("sip:bea@example.com", "index");
        assertEquals(200, send(copy, Operation.FETCH, null).getStatus());
        assertEquals("sip:bob@example.com",
                copy.getResourceLists().getLists().get(0).getEntries().get(0).getUri().getValue());
    }
}
