package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;

import javax.xml.bind.JAXBElement;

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

    /**
     * The element with the token as its text, as it stands in a rule's actions.
     */
    JAXBElement<String> toJaxb() {
        return new ObjectFactory().createSubHandling(itsToken.toString());
    }

    /**
     * @return the token whose text equals aText, or null for an unknown text
     */
    static Token token(String aText) {
        for (Token token : Token.VALUES) {
            if (token.toString().equals(aText.trim())) {
                return token;
            }
        }
        return null;
    }

    @Override
    public String getContent() throws XcapException {
        return new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap()).getContent(toJaxb());
    }

    /**
     * Takes the token whose text equals the element's text; an unknown text keeps the token.
     */
    @Override
    public void setContent(String anXml) throws XcapException {
        Token token = token(new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(anXml, String.class));
        if (token != null) {
            this.itsToken = token;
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
