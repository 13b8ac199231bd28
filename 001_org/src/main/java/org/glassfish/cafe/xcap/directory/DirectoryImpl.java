/*
 * Holds the root of an xcap-directory document as an ordered list of DirectoryFolderImpl objects.
 * setContent parses XML through XcapMarshaller into JAXB and rebuilds the folders from the result.
 * getContent does the reverse: it gathers each folder's JAXB value into a new XcapDirectory and
 * marshals it with namespace declarations included. createFolder appends folders built locally,
 * and getFolder finds a folder by its auid.
 */
package org.glassfish.cafe.xcap.directory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import oma.xml.xdm.xcap_directory.ObjectFactory;
import oma.xml.xdm.xcap_directory.XcapDirectory;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.directory.Directory;
import org.glassfish.cafe.xcap.client.directory.DirectoryFolder;

/**
 * Root xcap-directory element: its folders in document order.
 */
final class DirectoryImpl extends AbstractXcapElement implements Directory {

    /**
     * getContent writes the folders in this order.
     */
    private final List<DirectoryFolder> itsFolders = new LinkedList<DirectoryFolder>();

    DirectoryImpl(DirectoryDocumentImpl aDocument) {
        super(aDocument);
    }

    @Override
    public String step() {
        return "xcap-directory";
    }

    public String getNamespace() {
        return DirectoryDocumentImpl.NAMESPACE;
    }

    public String getContent() throws XcapException {
        XcapDirectory result = new ObjectFactory().createXcapDirectory();
        for (DirectoryFolder folder : itsFolders) {
            // The cast holds because setContent and createFolder, the only methods that add
            // folders, add only DirectoryFolderImpl.
            result.getFolder().add(((DirectoryFolderImpl) folder).getJaxbElementWrapper().getValue());
        }
        return new XcapMarshaller(DirectoryDocumentImpl.JAXB_CONTEXT, getNamespace2PrefixMap())
                .getContent(result, XcapMarshaller.INCLUDE_NS);
    }

    public void setContent(String anXml) throws XcapException {
        XcapDirectory jaxb = new XcapMarshaller(DirectoryDocumentImpl.JAXB_CONTEXT,
                getNamespace2PrefixMap()).unmarshal(anXml, XcapDirectory.class);
        // Cleared only after unmarshal has returned, so an XcapException from bad XML leaves the
        // old folders in place.
        itsFolders.clear();
        for (XcapDirectory.Folder folder : jaxb.getFolder()) {
            itsFolders.add(new DirectoryFolderImpl(this, folder));
        }
    }

    public List<DirectoryFolder> getFolders() {
        return Collections.unmodifiableList(itsFolders);
    }

    /**
     * The first folder of anAuid, or null.
     */
    public DirectoryFolder getFolder(String anAuid) {
        for (DirectoryFolder folder : itsFolders) {
            // The match is case-sensitive String.equals; when several folders share an auid, the
            // earliest one in the list is returned.
            if (folder.getAuid().equals(anAuid)) {
                return folder;
            }
        }
        return null;
    }

    public DirectoryFolder createFolder(String anAuid) {
        XcapDirectory.Folder jaxb = new ObjectFactory().createXcapDirectoryFolder();
        jaxb.setAuid(anAuid);
        DirectoryFolder result = new DirectoryFolderImpl(this, jaxb);
        // The new folder is appended, so getContent writes it last, and getFolder still returns
        // any older folder with the same auid first.
        itsFolders.add(result);
        return result;
    }
}
