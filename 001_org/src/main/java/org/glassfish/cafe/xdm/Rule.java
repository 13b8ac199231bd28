package org.glassfish.cafe.xdm;

/**
 * A rule: who it applies to (its condition) and what it grants (its transformations).
 */
public interface Rule {

    String getRuleId();

    void setIdentity(RuleIdentity identity);

    RuleIdentity getIdentity();

    void setAnonymousCondition();

    void setOtherCondition();

    void setExternalListCondition(ResourceList sharedList) throws XDMException;

    void commit();

    RuleTransformations createRuleTransformations();

    RuleTransformations getRuleTransformations();

    void removeRuleTransformations();
}
