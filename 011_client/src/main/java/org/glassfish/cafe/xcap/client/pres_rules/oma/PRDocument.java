/*
 * An XcapDocument whose content is reached as a RuleSet.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

import org.glassfish.cafe.xcap.client.XcapDocument;

public interface PRDocument extends XcapDocument {
    public RuleSet getRuleSet();
}
