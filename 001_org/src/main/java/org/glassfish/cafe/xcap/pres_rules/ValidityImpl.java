package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ValidityType;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.xcap.client.pres_rules.From;
import org.glassfish.cafe.xcap.client.pres_rules.Until;
import org.glassfish.cafe.xcap.client.pres_rules.Validity;

/**
 * Validity condition of common-policy, whose JAXB form is ValidityType.
 */
public final class ValidityImpl implements Validity {


    public ValidityImpl() {
        super();
    }

    public ValidityImpl(ValidityType aJaxb) {
    }
    
    public JAXBElement<ValidityType> toJaxb() {
        return null;
    }
    
    @Override
    public From getFrom() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Until getUntil() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
