/*
 * Mirrors a JAXB XcapDirectory.Folder as an element of the XCAP tree. init copies the auid, the
 * error code and the entries out of a JAXB folder, and wraps each entry in a DirectoryEntryImpl
 * whose parent is this folder. toJaxb goes the other way and builds a fresh JAXB folder from those
 * fields. step builds this folder's selector from the element name and its auid attribute. Callers
 * see the entries only through a read-only view of the internal list.
 */
package org.glassfish.cafe.xcap.directory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import oma.xml.xdm.xcap_directory.ObjectFactory;
import oma.xml.xdm.xcap_directory.XcapDirectory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.directory.DirectoryEntry;
import org.glassfish.cafe.xcap.client.directory.DirectoryFolder;

/**
 * A folder element: the auid it lists, its entries, or the error-code why it lists none.
 */
final class DirectoryFolderImpl extends AbstractJaxbXcapElement<XcapDirectory.Folder>
        implements DirectoryFolder {

    private static final String ELEMENT = "folder";

    private String itsAuid;

    private String itsErrorCode;

    /**
     * Entries are kept in document order, and toJaxb writes them back in this same order.
     */
    private final List<DirectoryEntry> itsEntries = new LinkedList<DirectoryEntry>();

    DirectoryFolderImpl(XcapElement aParent, XcapDirectory.Folder aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(XcapDirectory.Folder aJaxb) {
        itsAuid = aJaxb.getAuid();
        itsErrorCode = aJaxb.getErrorCode();
        // Cleared first so that a second init replaces the entries instead of adding to them.
        itsEntries.clear();
        for (XcapDirectory.Folder.Entry entry : aJaxb.getEntry()) {
            itsEntries.add(new DirectoryEntryImpl(this, entry));
        }
    }

    @Override
    protected XcapDirectory.Folder toJaxb() {
        XcapDirectory.Folder result = new ObjectFactory().createXcapDirectoryFolder();
        result.setAuid(itsAuid);
        result.setErrorCode(itsErrorCode);
        for (DirectoryEntry entry : itsEntries) {
            // The cast holds because init is the only place that fills itsEntries, and it adds
            // only DirectoryEntryImpl; each entry's JAXB value is taken from its wrapper.
            result.getEntry().add(((DirectoryEntryImpl) entry).getJaxbElementWrapper().getValue());
        }
        return result;
    }

    @Override
    protected String element() {
        return ELEMENT;
    }

    @Override
    public String step() {
        // Only the auid attribute distinguishes folders here, so two folders with the same auid
        // produce the same step.
        return XcapImplUtil.step(ELEMENT, new XcapAttributeImpl(this, "auid", itsAuid));
    }

    @Override
    protected String contextPath() {
        return DirectoryDocumentImpl.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return DirectoryDocumentImpl.NAMESPACE;
    }

    public String getAuid() {
        return itsAuid;
    }

    public List<DirectoryEntry> getEntries() {
        // This is a read-only view of the live list, so a later init shows through it, but callers
        // cannot add or remove entries.
        return Collections.unmodifiableList(itsEntries);
    }

    public String getErrorCode() {
        return itsErrorCode;
    }
}
