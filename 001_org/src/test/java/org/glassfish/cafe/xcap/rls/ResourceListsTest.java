/*
 * Builds a resource-lists document with nested lists, entries, an entry-ref and an external. It
 * writes the document and reads it back, then checks the values and that the output is identical.
 * It checks that input using other prefixes is written back with the default namespace. It also
 * checks the URLs and content types of elements and attributes, and reading an entry or a display
 * name from its own XML.
 */
package org.glassfish.cafe.xcap.rls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.junit.jupiter.api.Test;

/**
 * The resource-lists document as the simulator's shared lists use it.
 */
class ResourceListsTest {

    private static final String XUI = "sip:alice@example.com";
    /**
     * OTHER is an absolute list URL whose predicate is already percent-encoded, so it contains %
     * signs that must be encoded again when it is used in a URL step.
     */
    private static final String OTHER = "http://127.0.0.1/resource-lists/users/sip:bob@example.com"
            + "/index/~~/resource-lists/list%5b@name=%22family%22%5d";

    private static RlsDocument newDocument() throws Exception {
        // Each call returns a new, empty document for the same user, in the file named index.
        return RlsFactory.getFactory().createDocument(XUI, "index");
    }

    @Test
    void listsAreWrittenAndReadBack() throws Exception {
        RlsDocument doc = newDocument();
        // friends gets a display name, two entries, an entry-ref, an external and a nested list;
        // work stays empty.
        RlsList friends = doc.getResourceLists().createList("friends");
        friends.createDisplayName("My friends");
        friends.createEntry("sip:bob@example.com").createDisplayName("Bob");
        friends.createEntry("sip:carol@example.com");
        friends.createEntryRef("resource-lists/users/sip:bob@example.com/index/~~/resource-lists"
                + "/list%5b@name=%22a%22%5d/entry%5b@uri=%22sip:dave@example.com%22%5d");
        friends.createExternal(OTHER);
        friends.createList("close").createEntry("sip:erin@example.com");
        doc.getResourceLists().createList("work");

        RlsDocument read = newDocument();
        read.setContent(doc.getContent());

        // Only top-level lists are counted, so the nested list does not make a third.
        assertEquals(2, read.getResourceLists().getLists().size());
        RlsList list = read.getResourceLists().getLists().get(0);
        assertEquals("friends", list.getName().getValue());
        assertEquals("My friends", list.getDisplayName().getValue());
        // getEntries counts only entry elements, not the entry-ref, the external or the nested
        // list.
        assertEquals(2, list.getEntries().size());
        assertEquals("Bob", list.getEntries().get(0).getDisplayName().getValue());
        assertEquals("sip:carol@example.com", list.getEntries().get(1).getUri().getValue());
        // An entry given no display name reads back as null, not as an empty value.
        assertNull(list.getEntries().get(1).getDisplayName());
        // The ref is compared with what the built list holds, so this holds whatever form the
        // value was stored in.
        assertEquals(friends.getEntryRefs().get(0).getRef().getValue(),
                list.getEntryRefs().get(0).getRef().getValue());
        assertEquals(OTHER, list.getExternals().get(0).getAnchor());
        // The nested list's entry is reached through getLists on the parent list.
        assertEquals("sip:erin@example.com",
                list.getLists().get(0).getEntries().get(0).getUri().getValue());
        // Writing the re-read document gives the same XML, so nothing is lost or reordered.
        assertEquals(doc.getContent(), read.getContent());
    }

    @Test
    void documentReadWithOtherPrefixesIsWrittenWithItsOwn() throws Exception {
        RlsDocument doc = newDocument();
        // The input binds the namespace to the rl prefix.
        doc.setContent("<rl:resource-lists xmlns:rl='urn:ietf:params:xml:ns:resource-lists'>"
                + "<rl:list name='l'><rl:entry uri='sip:bob@example.com'/></rl:list></rl:resource-lists>");

        String xml = doc.getContent();
        // Output always uses the default namespace, whatever prefix the input used.
        assertTrue(xml.contains("<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\""), xml);
        assertTrue(xml.contains("<entry uri=\"sip:bob@example.com\"/>"), xml);
    }

    @Test
    void elementsAndAttributesHaveTheirUrls() throws Exception {
        // The list name contains a space so the test can check its %20 encoding inside the
        // predicate.
        RlsList list = newDocument().getResourceLists().createList("my friends");
        RlsEntry entry = list.createEntry("sip:bob@example.com");

        String listUrl = "/resource-lists/users/sip:alice@example.com/index/~~/resource-lists"
                + "/list%5b@name=%22my%20friends%22%5d";
        assertEquals(listUrl, list.getUrl());
        assertEquals(listUrl + "/entry%5b@uri=%22sip:bob@example.com%22%5d", entry.getUrl());
        // An attribute's URL is its element's URL followed by an /@uri step.
        assertEquals(entry.getUrl() + "/@uri", entry.getUri().getUrl());
        // the anchor is one step: its slashes and percent signs are encoded
        assertEquals(listUrl + "/external%5b@anchor=%22http:%2f%2f127.0.0.1%2fresource-lists%2fusers"
                + "%2fsip:bob@example.com%2findex%2f~~%2fresource-lists%2flist%255b@name=%2522family%2522%255d"
                + "%22%5d", list.createExternal(OTHER).getUrl());
        // Elements and attributes report the XCAP element and attribute MIME types respectively.
        assertEquals("application/xcap-el+xml", entry.getContentType());
        assertEquals("application/xcap-att+xml", entry.getUri().getContentType());
    }

    @Test
    void entryContentIsItsElement() throws Exception {
        RlsList list = newDocument().getResourceLists().createList("l");
        RlsEntry entry = list.createEntry("sip:bob@example.com");
        entry.createDisplayName("Bob");

        String content = entry.getContent();
        // An entry's content is its own element, with the uri attribute first and the namespace
        // declared on it.
        assertTrue(content.startsWith("<entry uri=\"sip:bob@example.com\" xmlns=\"urn:ietf:params:xml:ns:resource-lists\""), content);
        assertTrue(content.contains("<display-name>Bob</display-name>"), content);
        // Replacing the whole entry's content replaces its display name.
        entry.setContent(content.replace("Bob", "Robert"));
        assertEquals("Robert", entry.getDisplayName().getValue());
        // A display-name element can be read on its own, given its namespace.
        entry.getDisplayName().setContent("<display-name xmlns='urn:ietf:params:xml:ns:resource-lists'>Bobby</display-name>");
        assertEquals("Bobby", entry.getDisplayName().getValue());
    }
}
