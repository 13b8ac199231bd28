package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.ValidityType;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.xcap.client.pres_rules.From;
import org.glassfish.cafe.xcap.client.pres_rules.Until;
import org.glassfish.cafe.xcap.client.pres_rules.Validity;

/**
 * Validity condition of common-policy, whose JAXB form is ValidityType. The from and until
 * values read are kept in that form and written back unchanged.
 */
public final class ValidityImpl implements Validity {

    private final ValidityType itsJaxb;

    public ValidityImpl() {
        this(new ObjectFactory().createValidityType());
    }

    public ValidityImpl(ValidityType aJaxb) {
        itsJaxb = aJaxb;
    }
    
    public JAXBElement<ValidityType> toJaxb() {
        return new ObjectFactory().createConditionsTypeValidity(itsJaxb);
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
