package org.glassfish.cafe.xcap.pres_rules;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;

/**
 * Rule element of a common-policy ruleset. The id attribute is fixed at construction and is what
 * step() uses to select this rule among its siblings.
 */
public final class RuleImpl extends AbstractXcapElement implements Rule {


    private static final String ELEMENT = "rule";
    private final XcapAttributeImpl itsId;
    private ActionsImpl itsActions;

    RuleImpl(RuleSetImpl aParent, String anId) {
        super(aParent);
        // The id must be non-null and non-empty, because it becomes the value inside the step
        // predicate.
        if (anId == null) {
            throw new IllegalArgumentException("null for anId not allowed");
        }
        if ("".equals(anId)) {
            throw new IllegalArgumentException("empty string for anId not allowed");
        }
        this.itsId = new XcapAttributeImpl(this, "id", anId);
    }

    @Override
    public String step() throws XcapException {
         // Builds a percent-encoded predicate step: %5b is '[', %22 is '"' and %5d is ']'. For id
         // "a" this gives rule%5b + selector + =%22a%22%5d, with the id value itself also encoded.
         return ELEMENT + "%5b" + this.itsId.getAttributeSelector() +"=%22" + XcapImplUtil.encode(itsId.getValue()) + "%22%5d";
    }

    @Override
    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }

    @Override
    public String getContent() throws XcapException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setContent(String arg0) throws XcapException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getId() {
        return this.itsId.getValue();
    }

    @Override
    public Conditions getConditions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Conditions createConditions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeConditions() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Actions getActions() {
        return this.itsActions;
    }

    @Override
    public Actions createActions(SubHandling.Token aToken) {
        // Replaces any existing actions, so the previous ActionsImpl and its content are dropped.
        this.itsActions = new ActionsImpl(this, aToken);
        return this.itsActions;
    }

    @Override
    public void deleteActions() {
        // After this, getActions() returns null until createActions is called again.
        this.itsActions = null;
    }

    @Override
    public Transformations getTransformations() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Transformations createTransformations() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteTransformations() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
