/*
 * Models the empty provide-all-attributes permission in the pres-rules namespace. It carries no
 * data, so reading it keeps nothing and writing it produces a fresh empty JAXB element on each
 * call.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideAllAttributes;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;

public class ProvideAllAttributesImpl
        extends AbstractJaxbXcapElement<ProvideAllAttributes>
        implements org.glassfish.cafe.xcap.client.pres_rules.ProvideAllAttributes {

    public ProvideAllAttributesImpl(XcapElement parent) {
        super(parent);
    }

    @Override
    public String element() {
        return "provide-all-attributes";
    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;
    }

    /**
     * Nothing is copied, because the element has no content.
     */
    @Override
    protected void init(ProvideAllAttributes jaxb) {

    }

    @Override
    protected ProvideAllAttributes toJaxb() {
        return new ObjectFactory().createProvideAllAttributes();
    }
}
