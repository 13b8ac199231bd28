package org.glassfish.cafe.xcap;

import java.util.Map;

import org.glassfish.cafe.xcap.client.XcapDocument;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;

/**
 * Base of all documents: the selector that addresses it, and the namespace-to-prefix map its
 * elements use in node selectors and in written XML.
 */
public abstract class AbstractXcapDocument implements XcapDocument {

    private final XcapDocumentSelector itsDocumentSelector;

    private Map<String, String> itsNamespace2PrefixMap;

    protected AbstractXcapDocument(final XcapDocumentSelector aDocumentSelector) {
        this.itsDocumentSelector = aDocumentSelector;
    }

    public XcapDocumentSelector getDocumentSelector() {
        return itsDocumentSelector;
    }

    public void setNamespace2PrefixMap(final Map<String, String> aMap) {
        this.itsNamespace2PrefixMap = aMap;
    }

    public Map<String, String> getNamespace2PrefixMap() {
        return itsNamespace2PrefixMap;
    }

    /**
     * The document URL below the XCAP root, for example /resource-lists/users/xui/index.
     */
    public String getUrl() {
        return "/" + itsDocumentSelector;
    }
}
