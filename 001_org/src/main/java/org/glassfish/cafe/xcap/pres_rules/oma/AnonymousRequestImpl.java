/*
 * Stands for an empty anonymous-request marker among a rule's conditions. It holds no data, so
 * toJaxb builds a fresh element around a new empty value on each call, and every instance gives
 * the same output.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import oma.xml.xdm.common_policy.EmptyType;
import oma.xml.xdm.common_policy.ObjectFactory;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.oma.AnonymousRequest;

final class AnonymousRequestImpl implements AnonymousRequest {

    /**
     * ConditionsImpl.init compares parsed element local names against this value to rebuild the
     * marker from XML.
     */
    public static final String ELEMENT = "anonymous-request";

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + AnonymousRequestImpl.class.getName());

    /** Creates a new instance of AnonymousRequestImpl */
    AnonymousRequestImpl() {
    }

    /**
     * Creates a new factory and empty value on each call, so the returned element is never shared
     * between callers.
     */
    JAXBElement<EmptyType> toJaxb() {
        ObjectFactory fact = new ObjectFactory();
        EmptyType value = fact.createEmptyType();
        JAXBElement<EmptyType> result =
                fact.createAnonymousRequest(value);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }
}
