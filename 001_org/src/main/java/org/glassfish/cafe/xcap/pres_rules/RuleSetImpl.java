/*
 * Holds the rules of a presence-rules document in a list and converts them to and from the ruleset
 * XML as a whole. setContent rebuilds every rule from parsed JAXB, while getContent asks each rule
 * for its JAXB form and marshals the set. Rules are added, found and removed through createRule,
 * getRule and deleteRule, and getRules gives a read-only view of the same list.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.RuleType;
import ietf.params.xml.ns.common_policy.Ruleset;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.RuleSet;

/**
 * Ruleset element of a common-policy document, always created under a PRDocumentImpl. Its rules
 * are kept in document order.
 */
public final class RuleSetImpl extends AbstractXcapElement implements RuleSet {


    private static final String ELEMENT = "ruleset";

    /**
     * Only RuleImpl objects are ever added, at createRule and setContent, which is what lets
     * getContent cast each entry.
     */
    private final List<Rule> itsRules = new LinkedList<Rule>();

    public RuleSetImpl(PRDocumentImpl aParent) {
        super(aParent);
    }

    @Override
    public String step() throws XcapException {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }

    /**
     * The whole ruleset, with every namespace of the document declared on it.
     */
    @Override
    public String getContent() throws XcapException {
        Ruleset result = new ObjectFactory().createRuleset();
        for (Rule rule : itsRules) {
            result.getRule().add(((RuleImpl) rule).toJaxb());
        }
        return new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .getContent(result, XcapMarshaller.INCLUDE_NS);
    }

    /**
     * Replaces the rules with those of anXml; on a parse failure the rules stay as they were.
     */
    @Override
    public void setContent(String anXml) throws XcapException {
        Ruleset jaxb = new XcapMarshaller(PRConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(anXml, Ruleset.class);
        // Rules are rebuilt as new RuleImpl objects, so Rule references obtained before this call
        // are no longer in the list, and deleteRule on them leaves the list as it is.
        itsRules.clear();
        for (RuleType rule : jaxb.getRule()) {
            itsRules.add(new RuleImpl(this, rule));
        }
    }

    @Override
    public List<Rule> getRules() {
        // A view, not a copy: it reflects later createRule, deleteRule and setContent calls but
        // rejects changes made through it.
        return Collections.unmodifiableList(itsRules);
    }

    @Override
    public Rule getRule(String anId) {
        // A null id finds nothing rather than throwing, unlike createRule; createRule does not
        // check for existing ids, so several rules may share one.
        if (anId == null) {
            return null;
        }
        // The first rule with that id.
        for (Rule rule : itsRules) {
            if (anId.equals(rule.getId())) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public Rule createRule(String anId) {
        if (anId == null) {
            throw new IllegalArgumentException("null argument not allowed.");
        }
        if ("".equals(anId)) {
            throw new IllegalArgumentException("empty string argument not allowed");
        }
        // RuleImpl's constructor applies the same null and empty checks; the new rule goes to the
        // end of the list, so it is written last.
        Rule result = new RuleImpl(this, anId);
        itsRules.add(result);
        return result;
    }

    @Override
    public void deleteRule(Rule aRule) {
        // List.remove drops the first entry equal to aRule and ignores a rule not in the list.
        itsRules.remove(aRule);
    }
}
