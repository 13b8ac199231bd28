package org.glassfish.cafe.xcap.rls;

import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsResourceLists;

/**
 * XCAP document for the resource-lists application usage, holding a single resource-lists root
 * element.
 */
final class RlsDocumentImpl extends AbstractXcapDocument
                            implements RlsDocument  {

    private RlsResourceLists itsRootElement;
    
    public RlsDocumentImpl(XcapDocumentSelector documentSelector) {
        super(documentSelector);
        
        // Selectors for any other AUID are rejected, so only resource-lists selectors such as
        // RlsDocumentSelector are accepted.
        if (!RlsConstants.AUID.equals(documentSelector.getAuid()))
            throw new IllegalArgumentException(
                "documentSelector getAuid does not equal" + RlsConstants.AUID);
        
        itsRootElement = new RlsResourceListsImpl(this);
        // Child elements use this map when marshalling, so resource-lists becomes the default
        // namespace.
        setNamespace2PrefixMap(RlsConstants.NAMESPACE_PREFIX_MAP);
    }
    
    public RlsResourceLists getResourceLists() {
        return itsRootElement;
    }
    
    /**
    * Return xml request body of this document.
    *
    * @return <code>String</code> request xml document body.
    */
    public String getContent() throws XcapException {
        // The XML declaration and a newline are placed in front of the root element's content.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
        itsRootElement.getContent();
    }

    /**
     * Set content of this document to xml content specified as argument.
     *
     * @param xml the xml content of this document
     */
    public void setContent(String xml) throws XcapException {
        // The previous root is replaced before parsing, so it is gone even if setContent then
        // throws.
        itsRootElement = new RlsResourceListsImpl(this);
        itsRootElement.setContent(xml);
    }

    /**
     * Return the expected http content type of xml content of this document.
     *
     * @return the expected http content type  of xml content of this document.
     */
    public String getContentType(){
        return RlsConstants.CONTENT_TYPE;
    }
}
