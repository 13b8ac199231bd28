/*
 * Wraps one JAXB directory entry as an XCAP element. init copies the JAXB fields into this object,
 * and toJaxb builds a new JAXB entry from them. Only the uri is held as its own attribute object,
 * and it also forms the node-selector step that addresses this entry.
 */
package org.glassfish.cafe.xcap.directory;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import oma.xml.xdm.xcap_directory.ObjectFactory;
import oma.xml.xdm.xcap_directory.XcapDirectory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.directory.DirectoryEntry;
import org.glassfish.cafe.xcap.client.directory.DirectoryUri;

/**
 * An entry element: the URI of one document with its etag, last modification and size.
 */
final class DirectoryEntryImpl extends AbstractJaxbXcapElement<XcapDirectory.Folder.Entry>
        implements DirectoryEntry {

    private static final String ELEMENT = "entry";

    private DirectoryUriImpl itsUri;

    private String itsEtag;

    private XMLGregorianCalendar itsLastModified;

    private BigInteger itsSize;

    /**
     * The parent has to be set by the superclass before init runs, because init creates the uri
     * attribute with this entry as its parent.
     */
    DirectoryEntryImpl(XcapElement aParent, XcapDirectory.Folder.Entry aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(XcapDirectory.Folder.Entry aJaxb) {
        itsUri = new DirectoryUriImpl(this, aJaxb.getUri());
        itsEtag = aJaxb.getEtag();
        itsLastModified = aJaxb.getLastModified();
        itsSize = aJaxb.getSize();
    }

    @Override
    protected XcapDirectory.Folder.Entry toJaxb() {
        XcapDirectory.Folder.Entry result = new ObjectFactory().createXcapDirectoryFolderEntry();
        // The uri is read back from the attribute object, so a value changed through
        // getUriAttribute is written out.
        result.setUri(itsUri.getValue());
        result.setEtag(itsEtag);
        result.setLastModified(itsLastModified);
        result.setSize(itsSize);
        return result;
    }

    @Override
    protected String element() {
        return ELEMENT;
    }

    @Override
    public String step() {
        // Selects the entry by its uri value, with brackets, quotes and the value percent-encoded.
        // For example, a value containing a space gives entry%5b@...=%22...%20...%22%5d.
        return XcapImplUtil.step(ELEMENT, itsUri);
    }

    @Override
    protected String contextPath() {
        // Uses the document's constant, so elements and document marshal with the same JAXB
        // packages.
        return DirectoryDocumentImpl.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return DirectoryDocumentImpl.NAMESPACE;
    }

    public DirectoryUri getUriAttribute() {
        return itsUri;
    }

    public String getEtag() {
        return itsEtag;
    }

    public XMLGregorianCalendar getLastModified() {
        return itsLastModified;
    }

    public BigInteger getSize() {
        return itsSize;
    }
}
