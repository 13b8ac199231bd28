/*
 * Wraps the sphere condition's value for a presence rule and converts it to and from the JAXB
 * SphereType. The value is kept as one token string in a SphereValueAttributeImpl that both
 * constructors set up.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.SphereType;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.Sphere;
import org.glassfish.cafe.xcap.client.pres_rules.SphereValueAttribute;

public final class SphereImpl implements Sphere {

    public static final String ELEMENT = "sphere";

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER+"."+SphereImpl.class.getName());

    private final SphereValueAttribute itsValue;

    public SphereImpl() {
        super();
        this.itsValue = new SphereValueAttributeImpl();
    }
    
    public SphereImpl(SphereType aJaxb) {
        this();
        // Copies the JAXB value string unchanged; a null value leaves the tokens null.
        this.itsValue.setTokensAsString(aJaxb.getValue());
    }

    public JAXBElement<SphereType> toJaxb() {
        ObjectFactory fact = new ObjectFactory();
        SphereType jaxbValue = fact.createSphereType();
        String tokens = this.itsValue.getTokensAsString();
        // With no tokens, the SphereType keeps its default value instead of being set to null.
        if (tokens != null) {
            jaxbValue.setValue(tokens);
        }
        // The factory method wraps the type as the sphere child of a conditions element.
        JAXBElement<SphereType> result = fact.createConditionsTypeSphere(jaxbValue);
        // The check skips building the log string unless FINEST is on.
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }


    public SphereValueAttribute getValue() {
        return itsValue;
    }
}
