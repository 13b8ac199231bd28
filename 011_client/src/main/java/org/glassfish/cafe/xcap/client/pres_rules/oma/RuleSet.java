/*
 * Holds rules that can be listed or looked up by id; a rule is created from an id and deleted by
 * instance.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface RuleSet extends XcapElement {
    public List<Rule> getRules();
    public Rule getRule(String id);

    public Rule createRule(String id);
    public void deleteRule(Rule rule);
}
