/*
 * Models one XML attribute as an addressable XCAP resource below its parent element. Its value,
 * its object value and its content are all the same string field, so setValue and setContent
 * change the same thing. Its URL is derived from the parent's URL, so it changes whenever the
 * parent's URL changes.
 */
package org.glassfish.cafe.xcap;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * An attribute of an element; its content is its value.
 */
public class XcapAttributeImpl implements XcapAttribute {

    /**
     * Sent as the Content-Type when this attribute is the body of a PUT.
     */
    private static final String CONTENT_TYPE = "application/xcap-att+xml";

    private final XcapElement itsParent;

    private final String itsName;

    private String itsValue;

    public XcapAttributeImpl(final XcapElement aParent, final String aName, final String aValue) {
        this.itsParent = aParent;
        this.itsName = aName;
        this.itsValue = aValue;
    }

    public XcapElement getParent() {
        return itsParent;
    }

    public String getName() {
        return itsName;
    }

    public String getValue() {
        return itsValue;
    }

    public Object getObjectValue() {
        return itsValue;
    }

    public void setValue(final String aValue) {
        this.itsValue = aValue;
    }

    /**
     * The attribute step, for example @id.
     */
    public String getAttributeSelector() {
        return "@" + itsName;
    }

    public String getContent() {
        return itsValue;
    }

    public void setContent(final String aContent) {
        this.itsValue = aContent;
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }

    /**
     * The URL of the parent element followed by the attribute step.
     */
    public String getUrl() {
        // If the parent's URL ends in ~~/list and the name is id, this gives ~~/list/@id.
        return itsParent.getUrl() + "/" + getAttributeSelector();
    }
}
