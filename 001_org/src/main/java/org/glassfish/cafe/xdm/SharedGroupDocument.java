package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * The group rules of one user.
 */
public interface SharedGroupDocument extends XDMDocument {

    void deleteRule(String id) throws XDMException;

    SharedGroupRule getRule(String ruleID);

    List<SharedGroupRule> getRules();
}
