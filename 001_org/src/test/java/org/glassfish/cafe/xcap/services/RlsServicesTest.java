/*
 * Builds rls-services documents and checks how their services are written, read and addressed. One
 * service refers to a list by URL and has packages, another holds an inline resource list. The
 * tests check the URLs of nested elements and package positions, reading single elements from
 * their own XML, and that a service holds either a resource-list reference or an inline list but
 * not both.
 */
package org.glassfish.cafe.xcap.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssFactory;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackage;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackages;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;
import org.junit.jupiter.api.Test;

/**
 * The rls-services document as the simulator's RLS and the XDM presence lists use it.
 */
class RlsServicesTest {

    /**
     * LIST is an absolute URL of a list in another document, with its predicate already
     * percent-encoded.
     */
    private static final String LIST = "http://127.0.0.1/PresenceAndGroupManagementSimulator"
            + "/resource-lists/users/sip:alice@example.com/index/~~/resource-lists/list%5b@name=%22friends%22%5d";

    private static RlssDocument newDocument() throws Exception {
        // The factory takes only the XUI; the file is not passed, and the URLs below show index.
        return RlssFactory.getFactory().createDocument("sip:alice@example.com");
    }

    @Test
    void servicesAreWrittenAndReadBack() throws Exception {
        RlssDocument doc = newDocument();
        RlssServices services = doc.getRlssServices();
        // The first service refers to a list by URL and asks for the presence package.
        RlssService byReference = services.createService("sip:alice;list=friends@example.com");
        byReference.createResourceList(LIST);
        byReference.createPackages().createPackage("presence");
        // The second service holds its list inline, with one entry.
        RlssService inline = services.createService("sip:alice;list=work@example.com");
        RlsList list = inline.createRlsList("work");
        list.createEntry("sip:bob@example.com");

        RlssDocument read = newDocument();
        read.setContent(doc.getContent());

        assertEquals(2, read.getRlssServices().getServices().size());
        RlssService first = read.getRlssServices().getServices().get(0);
        assertEquals("sip:alice;list=friends@example.com", first.getUri());
        assertEquals(LIST, first.getResourceList().getUri());
        // A service with a resource-list reference has no inline list.
        assertNull(first.getRlsList());
        assertEquals("presence", first.getPackages().getPackages().get(0).getService());
        RlssService second = read.getRlssServices().getServices().get(1);
        assertNull(second.getResourceList());
        // Packages were created only on the first service, so on the second they read as null.
        assertNull(second.getPackages());
        assertEquals("work", second.getRlsList().getName().getValue());
        assertEquals("sip:bob@example.com", second.getRlsList().getEntries().get(0).getUri().getValue());
        // The inline list's URL is the service URL plus a list step keyed by name.
        assertEquals(second.getUrl() + "/list%5b@name=%22work%22%5d", second.getRlsList().getUrl());
        // Re-serialising the read document gives the same string.
        assertEquals(doc.getContent(), read.getContent());
    }

    @Test
    void elementsHaveTheirUrlsAndContent() throws Exception {
        // The service URI contains a space so the test can check its %20 encoding in the
        // predicate.
        RlssService service = newDocument().getRlssServices().createService("sip:a b@example.com");
        RlsList list = service.createRlsList("l");

        String serviceUrl = "/rls-services/users/sip:alice@example.com/index/~~/rls-services"
                + "/service%5b@uri=%22sip:a%20b@example.com%22%5d";
        assertEquals(serviceUrl, service.getUrl());
        // An entry of the inline list is addressed with the rl: prefix, since it belongs to the
        // resource-lists namespace inside an rls-services document.
        assertEquals(serviceUrl + "/list%5b@name=%22l%22%5d/rl:entry%5b@uri=%22sip:c@example.com%22%5d",
                list.createEntry("sip:c@example.com").getUrl());
        RlssPackages packages = service.createPackages();
        // A single package is written without a namespace declaration.
        assertEquals("<package>presence</package>", packages.createPackage("presence").getContent());
        // Packages have no key attribute, so they are selected by position counting from one; the
        // second package is [2].
        assertEquals(serviceUrl + "/packages/package%5b2%5d", packages.createPackage("reg").getUrl());
    }

    /** A FETCH of one element reads it as the server sends it, with its namespace declared. */
    @Test
    void elementsAreReadAlone() throws Exception {
        String ns = " xmlns=\"urn:ietf:params:xml:ns:rls-services\"";
        RlssService service = newDocument().getRlssServices().createService("sip:s@example.com");
        // Reading the whole service replaces its children with those in the XML.
        service.setContent("<service" + ns + " uri=\"sip:s@example.com\"><resource-list>" + LIST
                + "</resource-list><packages><package>presence</package></packages></service>");
        RlssPackages packages = service.getPackages();
        // Reading the packages element alone replaces its list, so it now holds two packages.
        packages.setContent("<packages" + ns + "><package>presence</package><package>reg</package></packages>");
        assertEquals(2, packages.getPackages().size());
        RlssPackage reg = packages.getPackages().get(1);
        // Reading a single package changes only that package's service name.
        reg.setContent("<package" + ns + ">winfo</package>");
        assertEquals("winfo", reg.getService());
        service.getResourceList().setContent("<resource-list" + ns + ">" + LIST + "</resource-list>");
        assertEquals(LIST, service.getResourceList().getUri());
    }

    @Test
    void resourceListAndListExcludeEachOther() throws Exception {
        RlssService service = newDocument().getRlssServices().createService("sip:s@example.com");
        service.createRlsList("l");
        // Asking for a resource-list reference while an inline list exists throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> service.createResourceList(LIST));
        service.deleteRlsList();
        // After the inline list is deleted, the reference can be created.
        service.createResourceList(LIST);
        String content = service.getResourceList().getContent();
        // The resource-list element is written with no namespace declaration, and that same text
        // can be read back.
        assertEquals("<resource-list>" + LIST + "</resource-list>", content);
        service.getResourceList().setContent(content);
        assertEquals(LIST, service.getResourceList().getUri());

        // Read again with its resource-list alone, the service keeps no list or packages it held.
        service.deleteResourceList();
        service.createRlsList("l");
        service.createPackages().createPackage("presence");
        service.setContent("<service xmlns=\"urn:ietf:params:xml:ns:rls-services\" uri=\"sip:s@example.com\">"
                + content + "</service>");
        // The inline list and the packages created just before are gone, because the XML held only
        // the resource-list.
        assertNull(service.getRlsList());
        assertNull(service.getPackages());
        assertEquals(LIST, service.getResourceList().getUri());
    }
}
