/*
 * Wraps one anchor URI of an external list and turns it into a JAXB AnchorType carrying that URI.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import java.util.logging.Level;
import java.util.logging.Logger;

import oma.xml.xdm.common_policy.AnchorType;
import oma.xml.xdm.common_policy.ObjectFactory;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Entry;

final class EntryImpl implements Entry {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + EntryImpl.class.getName());
    /**
     * Mutable through setAnc, and read again on each toJaxb call, so changes show up in the next
     * output.
     */
    private String itsNodeUri;

    /**
     * Creates a new instance of EntryImpl
     */
    public EntryImpl(String aNodeUri) {
        itsNodeUri = aNodeUri;
    }

    /**
     * Copies the current URI into a newly created AnchorType; a null URI is passed through as is.
     */
    AnchorType toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        AnchorType result = objFact.createAnchorType();
        result.setAnc(itsNodeUri);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    public String getAnc() {
        return itsNodeUri;
    }

    public void setAnc(String aNodeUri) {
        itsNodeUri = aNodeUri;
    }
}
