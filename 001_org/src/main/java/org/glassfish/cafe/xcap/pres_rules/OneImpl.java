/*
 * Holds the immutable and possibly null id of a single identity entry. toJaxb builds a new JAXB
 * one element on each call and omits the id when it is null.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.OneType;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.xcap.client.pres_rules.One;

public final class OneImpl implements One {
    private final String itsId;

    public OneImpl(String anId) {
        itsId = anId;
    }

    public OneImpl(OneType aJaxb) {
        itsId = aJaxb.getId();
    }

    JAXBElement<OneType> toJaxb() {
        final ObjectFactory fact = new ObjectFactory();
        final OneType value = fact.createOneType();
        if (itsId != null) value.setId(itsId);
        return fact.createIdentityTypeOne(value);
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.One#getId()
     */
    @Override
    public String getId() {
        return itsId;
    }
}
