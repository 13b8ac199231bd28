/*
 * Models one rule of a presence-rules ruleset as an editable tree element: an id attribute plus
 * optional conditions, actions and transformations. Its state comes either from an id given by
 * RuleSetImpl.createRule or from a JAXB RuleType read by RuleSetImpl.setContent or by setContent
 * here. toJaxb rebuilds a fresh RuleType from the current children on every call. getContent
 * marshals that RuleType, and RuleSetImpl uses it when writing the whole ruleset. step() yields
 * this rule's XCAP node selector step, keyed on the id.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.RuleType;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;
import org.glassfish.cafe.xcap.pres_rules.oma.ConditionsImpl;

/**
 * Rule element of a common-policy ruleset. The id attribute is what step() uses to select this
 * rule among its siblings. Conditions, actions and transformations are null when absent; the
 * conditions are those of the OMA rule, which extend the IETF ones.
 */
public final class RuleImpl extends AbstractXcapElement implements Rule {


    /**
     * Local name used both in step() and as the root element name in getContent.
     */
    private static final String ELEMENT = "rule";
    /**
     * Wraps the id value together with its attribute name so step() can ask it for its selector.
     */
    private XcapAttributeImpl itsId;
    private ConditionsImpl itsConditions;
    private ActionsImpl itsActions;
    private TransformationsImpl itsTransformations;

    /**
     * Used when a new rule is created; rejects a null or empty id, and the three children start as
     * null until created.
     */
    RuleImpl(RuleSetImpl aParent, String anId) {
        super(aParent);
        if (anId == null) {
            throw new IllegalArgumentException("null for anId not allowed");
        }
        if ("".equals(anId)) {
            throw new IllegalArgumentException("empty string for anId not allowed");
        }
        this.itsId = new XcapAttributeImpl(this, "id", anId);
    }

    /**
     * Used when reading; the id comes from the JAXB object unchecked, so here it may be null or
     * empty, unlike in the other constructor.
     */
    RuleImpl(RuleSetImpl aParent, RuleType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    /**
     * Overwrites the id and all three child slots: a child missing from aJaxb becomes null, so
     * setContent with XML that lacks, say, actions drops the current actions. Each present child
     * is wrapped in a new Impl with this rule as parent.
     */
    private void init(RuleType aJaxb) {
        this.itsId = new XcapAttributeImpl(this, "id", aJaxb.getId());
        this.itsConditions = aJaxb.getConditions() == null
                ? null : new ConditionsImpl(this, aJaxb.getConditions());
        this.itsActions = aJaxb.getActions() == null
                ? null : new ActionsImpl(this, aJaxb.getActions());
        this.itsTransformations = aJaxb.getTransformations() == null
                ? null : new TransformationsImpl(this, aJaxb.getTransformations());
    }

    /**
     * Builds a new RuleType on each call from the current state; absent children are simply not
     * set, so they are left out of the marshalled XML.
     */
    RuleType toJaxb() {
        RuleType result = new ObjectFactory().createRuleType();
        result.setId(this.itsId.getValue());
        if (this.itsConditions != null) {
            result.setConditions(this.itsConditions.toJaxb());
        }
        if (this.itsActions != null) {
            result.setActions(this.itsActions.toJaxb());
        }
        if (this.itsTransformations != null) {
            result.setTransformations(this.itsTransformations.toJaxb());
        }
        return result;
    }

    @Override
    public String step() throws XcapException {
         // The escapes %5b, %22 and %5d are the URL-encoded forms of '[', '"' and ']', giving a
         // step of the form rule[selector="value"]; for an id abc the result is rule%5b, then the
         // selector, then =%22abc%22%5d, with abc first passed through XcapImplUtil.encode.
         return ELEMENT + "%5b" + this.itsId.getAttributeSelector() +"=%22" + XcapImplUtil.encode(itsId.getValue()) + "%22%5d";
    }

    @Override
    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }

    @Override
    public String getContent() throws XcapException {
        // RuleType is wrapped in a JAXBElement whose QName gives the rule element name in the
        // common-policy namespace, so the marshaller has a root element to write.
        return new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap()).getContent(
                new JAXBElement<RuleType>(new QName(getNamespace(), ELEMENT), RuleType.class, toJaxb()));
    }

    @Override
    public void setContent(String anXml) throws XcapException {
        // unmarshal runs before init, so an exception from parsing leaves the current id and
        // children as they were.
        init(new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(anXml, RuleType.class));
    }

    @Override
    public String getId() {
        return this.itsId.getValue();
    }

    @Override
    public Conditions getConditions() {
        return this.itsConditions;
    }

    @Override
    public Conditions createConditions() {
        // Replaces any existing conditions.
        this.itsConditions = new ConditionsImpl(this);
        return this.itsConditions;
    }

    @Override
    public void removeConditions() {
        this.itsConditions = null;
    }

    @Override
    public Actions getActions() {
        return this.itsActions;
    }

    @Override
    public Actions createActions(SubHandling.Token aToken) {
        // Replaces any existing actions; aToken is handed to ActionsImpl as given.
        this.itsActions = new ActionsImpl(this, aToken);
        return this.itsActions;
    }

    @Override
    public void deleteActions() {
        this.itsActions = null;
    }

    @Override
    public Transformations getTransformations() {
        return this.itsTransformations;
    }

    @Override
    public Transformations createTransformations() {
        // Replaces any existing transformations.
        this.itsTransformations = new TransformationsImpl(this);
        return this.itsTransformations;
    }

    @Override
    public void deleteTransformations() {
        this.itsTransformations = null;
    }
}
