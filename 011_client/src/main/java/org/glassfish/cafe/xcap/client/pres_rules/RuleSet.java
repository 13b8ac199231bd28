/*
 * Element holding the list of rules; a rule is looked up or created by its id and deleted by
 * passing the Rule itself.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface RuleSet extends XcapElement {

  // Sub elements Rule

  List<Rule> getRules();

  Rule getRule(String aRuleId);

  Rule createRule(String aRuleId);

  void deleteRule(Rule aRule);
}
