package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * The presence authorization rules (OMA pres-rules) of one user.
 */
public interface PresenceAuthorizationDocument extends XDMDocument {

    List<PresenceAuthorizationRule> getRules();

    PresenceAuthorizationRule getRule(String ruleID);

    void deleteRule(String id) throws XDMException;

    PresenceAuthorizationRule addRule();

    PresenceAuthorizationRule addRule(String ruleID);

    void save();
}
