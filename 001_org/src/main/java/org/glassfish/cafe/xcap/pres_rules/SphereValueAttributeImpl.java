/*
 * Stores a sphere value as one string of tokens; getTokensAsString and setTokensAsString read and
 * write it without splitting or checking it.
 */
package org.glassfish.cafe.xcap.pres_rules;

import java.util.List;
import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.SphereValueAttribute;

final class SphereValueAttributeImpl implements SphereValueAttribute {

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER+"."+SphereValueAttributeImpl.class.getName());

    /**
     * Null until setTokensAsString is called; SphereImpl.toJaxb then leaves the value unset.
     */
    private String itsTokens;


    public List<String> getTokens() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addToken(String aToken) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteToken(String aToken) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getTokensAsString() {
        return itsTokens;
    }

    public void setTokensAsString(String aTokens) {
        this.itsTokens = aTokens;
    }
}
