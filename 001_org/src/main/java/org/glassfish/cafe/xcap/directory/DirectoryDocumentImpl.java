/*
 * Holds one user's directory document, stored as a DirectoryImpl that does the XML work.
 * getContent adds the XML declaration to its output, and setContent hands parsing to a new
 * instance. The directory namespace is the only mapping, and its prefix is empty, so it is written
 * as the default namespace.
 */
package org.glassfish.cafe.xcap.directory;

import java.util.Collections;

import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.directory.Directory;
import org.glassfish.cafe.xcap.client.directory.DirectoryDocument;

/**
 * The OMA xcap-directory document of one user, directory.xml: the documents the user has, by
 * auid.
 */
final class DirectoryDocumentImpl extends AbstractXcapDocument implements DirectoryDocument {

    /**
     * Package-visible so the entry elements use the same namespace and JAXB context as their
     * document.
     */
    static final String NAMESPACE = "urn:oma:xml:xdm:xcap-directory";
    static final String JAXB_CONTEXT = "oma.xml.xdm.xcap_directory";
    private static final String AUID = "org.openmobilealliance.xcap-directory";
    private static final String FILE = "directory.xml";
    private static final String CONTENT_TYPE = "application/vnd.oma.xcap-directory+xml";

    private DirectoryImpl itsDirectory = new DirectoryImpl(this);

    DirectoryDocumentImpl(String aXuid) {
        super(new AbstractXcapDocumentSelector(aXuid, FILE) {
            @Override
            public String getAuid() {
                return AUID;
            }
        });
        setNamespace2PrefixMap(Collections.singletonMap(NAMESPACE, ""));
    }

    public Directory getDirectory() {
        return itsDirectory;
    }

    public String getContent() throws XcapException {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + itsDirectory.getContent();
    }

    public void setContent(String anXml) throws XcapException {
        // A new DirectoryImpl replaces the old one before parsing. A Directory obtained earlier
        // from getDirectory no longer reflects this document.
        itsDirectory = new DirectoryImpl(this);
        itsDirectory.setContent(anXml);
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }
}
