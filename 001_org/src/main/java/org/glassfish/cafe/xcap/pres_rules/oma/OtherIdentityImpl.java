/*
 * Stands for an empty other-identity marker among a rule's conditions. It holds no data, and
 * toJaxb wraps a new empty value in the other-identity element on each call.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import oma.xml.xdm.common_policy.EmptyType;
import oma.xml.xdm.common_policy.ObjectFactory;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.oma.OtherIdentity;

final class OtherIdentityImpl implements OtherIdentity {

    /**
     * ConditionsImpl.init matches this local name to tell this marker apart from
     * anonymous-request, which carries the same empty value type.
     */
    public static final String ELEMENT = "other-identity";

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + OtherIdentityImpl.class.getName());

    /**
     * Creates a new instance of OtherIdentityImpl
     */
    OtherIdentityImpl() {
    }

    JAXBElement<EmptyType> toJaxb() {
        ObjectFactory fact = new ObjectFactory();
        EmptyType value = fact.createEmptyType();
        JAXBElement<EmptyType> result = fact.createOtherIdentity(value);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }
}
