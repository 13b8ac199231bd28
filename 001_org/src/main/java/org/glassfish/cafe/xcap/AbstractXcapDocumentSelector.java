package org.glassfish.cafe.xcap;

import org.glassfish.cafe.xcap.client.XcapDocumentSelector;

/**
 * Document selector of one application usage: a document of one user,
 * auid/users/xui/file, or a global document, auid/global/file.
 */
public abstract class AbstractXcapDocumentSelector implements XcapDocumentSelector {

    private static final String USERS = "users";
    private static final String GLOBAL = "global";

    private final String itsXui;
    private final String itsFile;

    /**
     * Selects the global document named file.
     */
    protected AbstractXcapDocumentSelector(final String file) {
        this(null, file);
    }

    /**
     * Selects the document named file in the users tree of xui.
     */
    protected AbstractXcapDocumentSelector(final String xui, final String file) {
        this.itsXui = xui;
        this.itsFile = file;
    }

    public abstract String getAuid();

    public String getXuid() {
        return itsXui;
    }

    /**
     * users for a document of one user, global otherwise.
     */
    public String getDocumentTree() {
        return itsXui == null ? GLOBAL : USERS;
    }

    public String getFile() {
        return itsFile;
    }

    /**
     * The path of the document below the XCAP root, auid/users/xui/file or auid/global/file.
     */
    @Override
    public String toString() {
        return getAuid() + "/" + getDocumentTree()
                + (itsXui == null ? "" : "/" + itsXui) + "/" + itsFile;
    }
}
