package org.glassfish.cafe.xcap;

import java.util.Map;

import org.glassfish.cafe.xcap.client.XcapDocument;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;

/**
 * Base of all elements. An element hangs either below a parent element or, as the root element,
 * directly below its document; its node selector is the chain of steps from the root down to it.
 */
public abstract class AbstractXcapElement implements XcapElement {

    private static final String CONTENT_TYPE = "application/xcap-el+xml";

    private final XcapElement itsParent;

    private final XcapDocument itsDocument;

    protected AbstractXcapElement(final XcapElement aParent) {
        this.itsParent = aParent;
        this.itsDocument = null;
    }

    protected AbstractXcapElement(final XcapDocument aDocument) {
        this.itsParent = null;
        this.itsDocument = aDocument;
    }

    /**
     * The step that selects this element below its parent, without namespace prefix, for
     * example rule%5b@id=%22a%22%5d.
     */
    public abstract String step() throws XcapException;

    public XcapElement getParent() {
        return itsParent;
    }

    public XcapDocument getDocument() {
        return itsParent == null ? itsDocument : itsParent.getDocument();
    }

    /**
     * The namespace-to-prefix map of the document, or null when the element has no document.
     */
    public Map<String, String> getNamespace2PrefixMap() {
        XcapDocument document = getDocument();
        return document == null ? null : document.getNamespace2PrefixMap();
    }

    /**
     * Steps from the root element down to this one, each with the prefix the document gives its
     * namespace, for example ruleset/rule%5b@id=%22a%22%5d/transformations/pr:provide-devices.
     */
    public String getNodeSelector() {
        String step;
        try {
            step = step();
        } catch (XcapException ex) {
            throw new IllegalStateException(ex);
        }
        Map<String, String> map = getNamespace2PrefixMap();
        String prefix = map == null ? null : map.get(getNamespace());
        if (prefix != null && !"".equals(prefix)) {
            step = prefix + ":" + step;
        }
        return itsParent == null ? step : itsParent.getNodeSelector() + "/" + step;
    }

    /**
     * The document URL, the node selector separator ~~ and the node selector.
     */
    public String getUrl() {
        return getDocument().getUrl() + "/~~/" + getNodeSelector();
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    /**
     * Checks that aChild is a child of this element before it is deleted.
     */
    protected void deletePreconditionCheck(final XcapElement aChild) {
        if (aChild == null || aChild.getParent() != this) {
            throw new IllegalArgumentException("not a child of this element: " + aChild);
        }
    }
}
