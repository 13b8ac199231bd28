/*
 * Fills an xcap-caps document and an xcap-directory document from literal XML and checks what
 * their readers return. For caps, that is the AUIDs and namespaces in document order. For the
 * directory, that is its folders, each entry's attributes, and the document selector parsed from
 * each entry URI, for both a user tree and the global tree. It also checks that a folder reporting
 * an error code has no entries.
 */
package org.glassfish.cafe.xcap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Arrays;

import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.caps.XcapCapsDocument;
import org.glassfish.cafe.xcap.client.caps.XcapCapsFactory;
import org.glassfish.cafe.xcap.client.directory.Directory;
import org.glassfish.cafe.xcap.client.directory.DirectoryDocument;
import org.glassfish.cafe.xcap.client.directory.DirectoryEntry;
import org.glassfish.cafe.xcap.client.directory.DirectoryFactory;
import org.glassfish.cafe.xcap.client.directory.DirectoryFolder;
import org.junit.jupiter.api.Test;

/**
 * Reading a server's xcap-caps document and a user's xcap-directory document.
 */
class CapsAndDirectoryTest {

    private static final String ROOT = "http://127.0.0.1:8080/xcap-root";

    @Test
    void capsDocumentListsAuidsAndNamespaces() throws Exception {
        // A new caps document has the fixed global URL before it has any content, and its AUID
        // list is empty rather than null.
        XcapCapsDocument caps = XcapCapsFactory.getXcapCapsFactory().getXcapCapsDocument();
        assertEquals("/xcap-caps/global/index", caps.getUrl());
        assertTrue(caps.getAuids().isEmpty());

        caps.setContent("<?xml version='1.0'?><xcap-caps xmlns='urn:ietf:params:xml:ns:xcap-caps'>"
                + "<auids><auid>xcap-caps</auid><auid>resource-lists</auid></auids>"
                + "<namespaces><namespace>urn:ietf:params:xml:ns:xcap-caps</namespace>"
                + "<namespace>urn:ietf:params:xml:ns:resource-lists</namespace></namespaces></xcap-caps>");

        // Lists come back in the order the elements appear, so equality with Arrays.asList checks
        // both content and order.
        assertEquals(Arrays.asList("xcap-caps", "resource-lists"), caps.getAuids());
        assertEquals(Arrays.asList("urn:ietf:params:xml:ns:xcap-caps",
                "urn:ietf:params:xml:ns:resource-lists"), caps.getNamespaces());
    }

    @Test
    void directoryDocumentListsFoldersAndEntries() throws Exception {
        DirectoryDocument doc = DirectoryFactory.getDirectoryFactory().getDirectoryDocument("sip:alice@example.com");
        // Three folders: one entry with every optional attribute, one entry in the global tree,
        // and one folder that holds only an error code.
        doc.setContent("<xcap-directory xmlns='urn:oma:xml:xdm:xcap-directory'>"
                + "<folder auid='resource-lists'><entry uri='" + ROOT
                + "/resource-lists/users/sip:alice@example.com/index' etag='e1'"
                + " last-modified='2020-01-01T10:00:00Z' size='120'/></folder>"
                + "<folder auid='xcap-caps'><entry uri='" + ROOT + "/xcap-caps/global/index' etag='e2'/></folder>"
                + "<folder auid='rls-services'><error-code>500</error-code></folder>"
                + "</xcap-directory>");

        Directory directory = doc.getDirectory();
        assertEquals(3, directory.getFolders().size());
        DirectoryFolder lists = directory.getFolder("resource-lists");
        // The folder URL is the directory document selector, then the ~~ separator, then a folder
        // step whose predicate is keyed by auid, with [ " ] percent-encoded as %5b %22 %5d.
        assertEquals("/org.openmobilealliance.xcap-directory/users/sip:alice@example.com/directory.xml"
                + "/~~/xcap-directory/folder%5b@auid=%22resource-lists%22%5d", lists.getUrl());
        DirectoryEntry entry = lists.getEntries().get(0);
        assertEquals("e1", entry.getEtag());
        // size is read as a BigInteger and last-modified as a date value whose year can be read.
        assertEquals(BigInteger.valueOf(120), entry.getSize());
        assertEquals(2020, entry.getLastModified().getYear());
        // The entry URI carries the XCAP root; the selector is parsed from what follows it: AUID,
        // then users and the XUI, then the file.
        XcapDocumentSelector selector = entry.getUriAttribute().getXcapDocumentSelector();
        assertEquals("resource-lists", selector.getAuid());
        assertEquals("sip:alice@example.com", selector.getXuid());
        assertEquals("index", selector.getFile());

        XcapDocumentSelector global = directory.getFolder("xcap-caps").getEntries().get(0)
                .getUriAttribute().getXcapDocumentSelector();
        assertEquals("xcap-caps", global.getAuid());
        // A global-tree URI has no XUI, so getXuid returns null and getDocumentTree returns
        // "global".
        assertNull(global.getXuid());
        assertEquals("global", global.getDocumentTree());
        assertEquals("index", global.getFile());

        DirectoryFolder failed = directory.getFolder("rls-services");
        // The error code is kept as text, and a folder that has one still returns an empty entry
        // list, not null.
        assertEquals("500", failed.getErrorCode());
        assertTrue(failed.getEntries().isEmpty());
    }
}
