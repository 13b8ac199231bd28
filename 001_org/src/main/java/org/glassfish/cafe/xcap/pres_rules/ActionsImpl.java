/*
 * Represents the common-policy actions element of a rule and keeps only its sub-handling token.
 * init scans the JAXB any-content for an element whose local name is sub-handling and maps that
 * element's value, as text, to a token through SubHandlingImpl.token. toJaxb writes that
 * sub-handling back as the only child. Any other action in the JAXB input is dropped on a round
 * trip.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ExtensibleType;
import ietf.params.xml.ns.common_policy.ObjectFactory;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;

/**
 * Actions element of a rule. It holds the sub-handling token; other actions are not kept.
 */
public final class ActionsImpl extends AbstractJaxbXcapElement<ExtensibleType> implements Actions {

    private static final String SUB_HANDLING = "sub-handling";

    private SubHandlingImpl itsSubHandling;

    public ActionsImpl(XcapElement aParent, SubHandling.Token aToken) {
        super(aParent);
        this.itsSubHandling = new SubHandlingImpl(this, aToken);
    }

    public ActionsImpl(XcapElement aParent, ExtensibleType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    /**
     * Takes the token whose text equals the sub-handling value; an unknown value or a missing
     * sub-handling leaves no sub-handling.
     */
    @Override
    protected void init(ExtensibleType aJaxb) {
        // Reset first so that re-initialising from actions without a usable sub-handling clears
        // the previous one.
        this.itsSubHandling = null;
        for (Object any : aJaxb.getAny()) {
            // The match uses the local name only, not the namespace; if several elements match,
            // the last one with a known token wins.
            if (any instanceof JAXBElement<?>
                    && SUB_HANDLING.equals(((JAXBElement<?>) any).getName().getLocalPart())) {
                SubHandling.Token token =
                        SubHandlingImpl.token(String.valueOf(((JAXBElement<?>) any).getValue()));
                if (token != null) {
                    this.itsSubHandling = new SubHandlingImpl(this, token);
                }
            }
        }
    }

    @Override
    public ExtensibleType toJaxb() {
        ExtensibleType result = new ObjectFactory().createExtensibleType();
        // When there is no sub-handling or it has no value, the result is an empty actions
        // element.
        if (itsSubHandling != null && itsSubHandling.getValue() != null) {
            result.getAny().add(itsSubHandling.toJaxb());
        }
        return result;
    }

    @Override
    protected String element() {
        return "actions";
    }

    @Override
    public String getNamespace() {
        return PRConstants.NS_COMMON_POLICY;
    }

    @Override
    public SubHandling getSubHandling() {
        return itsSubHandling;
    }
}
