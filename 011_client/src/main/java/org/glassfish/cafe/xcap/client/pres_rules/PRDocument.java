/*
 * Document whose root content is reached through getRuleSet.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import org.glassfish.cafe.xcap.client.XcapDocument;

public interface PRDocument extends XcapDocument {

  // Element ruleset

  RuleSet getRuleSet();
}
