/*
 * Creates the xcap-directory root and its nested folder and entry classes, one method per class.
 */
package oma.xml.xdm.xcap_directory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory methods for the classes of the oma.xml.xdm.xcap_directory package.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public XcapDirectory createXcapDirectory() {
        return new XcapDirectory();
    }

    public XcapDirectory.Folder createXcapDirectoryFolder() {
        return new XcapDirectory.Folder();
    }

    /**
     * Entry is nested in Folder, which is nested in XcapDirectory, mirroring the element nesting.
     */
    public XcapDirectory.Folder.Entry createXcapDirectoryFolderEntry() {
        return new XcapDirectory.Folder.Entry();
    }
}
