package org.glassfish.cafe.xcap.pres_rules;

import java.util.List;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.RuleSet;

/**
 * Ruleset element of a common-policy document, always created under a PRDocumentImpl.
 */
public final class RuleSetImpl extends AbstractXcapElement implements RuleSet {


    private static final String ELEMENT = "ruleset";


    public RuleSetImpl(PRDocumentImpl aParent) {
        super(aParent);
    }

    @Override
    public String step() throws XcapException {
        // Plain element name with no predicate, unlike RuleImpl, which adds an id predicate.
        return ELEMENT;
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
    public List<Rule> getRules() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Rule getRule(String anId) {
        // A null id yields null rather than an exception, whereas createRule rejects null
        // outright.
        if (anId == null) {
            return null;
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Rule createRule(String anId) {
        // Rejects null and empty ids first, the same rules the RuleImpl constructor enforces.
        if (anId == null) {
            throw new IllegalArgumentException("null argument not allowed.");
        }
        if ("".equals(anId)) {
            throw new IllegalArgumentException("empty string argument not allowed");
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteRule(Rule arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
