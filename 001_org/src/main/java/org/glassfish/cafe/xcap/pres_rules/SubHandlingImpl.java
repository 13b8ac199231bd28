package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;

/**
 * Sub-handling element under Actions. Its token can be changed after construction through
 * setValue.
 */
public final class SubHandlingImpl extends AbstractXcapElement implements SubHandling {

    private static final String ELEMENT = "sub-handling";

    private Token itsToken;

    /**
     * The token is stored as passed, with no null check.
     */
    SubHandlingImpl(Actions aParent, Token aToken) {
        super(aParent);
        this.itsToken = aToken;
    }

    @Override
    public String step() throws XcapException {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        // Uses the pres-rules namespace, not the common-policy namespace used by RuleImpl and
        // RuleSetImpl.
        return "urn:ietf:params:xml:ns:pres-rules";
    }

    @Override
    public String getContent() throws XcapException {
        return new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .getContent(new ObjectFactory().createSubHandling(itsToken.toString()));
    }

    /**
     * Takes the token whose text equals the element's text, as ActionsImpl.init does.
     */
    @Override
    public void setContent(String anXml) throws XcapException {
        String value = new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(anXml, String.class).trim();
        for (Token token : Token.VALUES) {
            if (token.toString().equals(value)) {
                this.itsToken = token;
            }
        }
    }

    @Override
    public Token getValue() {
        return this.itsToken;
    }

    @Override
    public void setValue(Token aToken) {
        this.itsToken = aToken;
    }
}
