package org.glassfish.cafe.xcap.directory;

import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.XcapRoot;
import org.glassfish.cafe.xcap.client.directory.DirectoryUri;

/**
 * The uri attribute of a directory entry, the full URL of a document: the XCAP root, then
 * auid/users/xui/file or auid/global/file.
 */
final class DirectoryUriImpl extends XcapAttributeImpl implements DirectoryUri {

    private static final String USERS = "/users/";
    private static final String GLOBAL = "/global/";

    DirectoryUriImpl(XcapElement aParent, String aUri) {
        super(aParent, "uri", aUri);
    }

    /**
     * The part before the auid, made an XcapRoot by the XcapFactory.
     */
    public XcapRoot getXcapRoot() {
        String uri = getValue();
        return XcapFactory.getXcapFactory().createXcapRoot(
                uri.substring(0, uri.lastIndexOf('/', treeIndex(uri) - 1)));
    }

    /**
     * The document selector after the XCAP root, for example resource-lists, sip:a@b and index
     * of .../resource-lists/users/sip:a@b/index.
     */
    public XcapDocumentSelector getXcapDocumentSelector() {
        String uri = getValue();
        int tree = treeIndex(uri);
        final String auid = uri.substring(uri.lastIndexOf('/', tree - 1) + 1, tree);
        String xui = null;
        String file = uri.substring(tree + GLOBAL.length());
        if (uri.startsWith(USERS, tree)) {
            int slash = uri.indexOf('/', tree + USERS.length());
            xui = uri.substring(tree + USERS.length(), slash);
            file = uri.substring(slash + 1);
        }
        return new AbstractXcapDocumentSelector(xui, file) {
            @Override
            public String getAuid() {
                return auid;
            }
        };
    }

    private static int treeIndex(String aUri) {
        int users = aUri.indexOf(USERS);
        return users >= 0 ? users : aUri.indexOf(GLOBAL);
    }
}
