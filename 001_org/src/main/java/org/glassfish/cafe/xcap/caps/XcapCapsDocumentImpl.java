/*
 * Holds the server's capabilities document as a JAXB XcapCaps object and converts it to and from
 * XML through XcapMarshaller. The caps namespace is mapped to the empty prefix, so it is written
 * as the default namespace. getAuids and getNamespaces read straight from the current XcapCaps
 * object, which setContent replaces as a whole.
 */
package org.glassfish.cafe.xcap.caps;

import ietf.params.xml.ns.xcap_caps.ObjectFactory;
import ietf.params.xml.ns.xcap_caps.XcapCaps;

import java.util.Collections;
import java.util.List;

import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.caps.XcapCapsDocument;

/**
 * The global xcap-caps document of a server: the auids and namespaces it supports.
 */
final class XcapCapsDocumentImpl extends AbstractXcapDocument implements XcapCapsDocument {

    private static final String AUID = "xcap-caps";
    private static final String NAMESPACE = "urn:ietf:params:xml:ns:xcap-caps";
    private static final String CONTENT_TYPE = "application/xcap-caps+xml";
    private static final String JAXB_CONTEXT = "ietf.params.xml.ns.xcap_caps";

    /**
     * Starts as an empty XcapCaps, so the getters return empty lists before any content is set.
     */
    private XcapCaps itsCaps = new ObjectFactory().createXcapCaps();

    XcapCapsDocumentImpl() {
        super(new AbstractXcapDocumentSelector("index") {
            @Override
            public String getAuid() {
                return AUID;
            }
        });
        // The empty prefix makes the caps namespace the default one when content is written.
        setNamespace2PrefixMap(Collections.singletonMap(NAMESPACE, ""));
    }

    /**
     * Read-only; empty until content with auids is set.
     */
    public List<String> getAuids() {
        // A missing auids element gives an empty list rather than null. The list is a view that
        // cannot be changed, backed by the JAXB list.
        return itsCaps.getAuids() == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(itsCaps.getAuids().getAuid());
    }

    /**
     * Read-only; empty until content with namespaces is set.
     */
    public List<String> getNamespaces() {
        return itsCaps.getNamespaces() == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(itsCaps.getNamespaces().getNamespace());
    }

    public String getContent() throws XcapException {
        // XcapMarshaller writes fragments without a declaration, so one is added here. INCLUDE_NS
        // makes the root element declare the mapped namespace.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + new XcapMarshaller(JAXB_CONTEXT, getNamespace2PrefixMap())
                        .getContent(itsCaps, XcapMarshaller.INCLUDE_NS);
    }

    /**
     * On a parse failure the document keeps its previous content.
     */
    public void setContent(String anXml) throws XcapException {
        // The field is assigned only after unmarshal returns, so a parse failure throws and leaves
        // the old content in place.
        itsCaps = new XcapMarshaller(JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(anXml, XcapCaps.class);
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }
}
