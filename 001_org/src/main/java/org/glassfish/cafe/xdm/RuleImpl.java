/*
 * Wraps one presence rule and edits its conditions and transformations in memory. Nothing reaches
 * the server until commit, which sends the whole rule in one recursive create-or-replace request.
 * Each set…Condition method first clears the existing conditions, so a rule holds one kind of
 * condition at a time. Transformation wrappers are built fresh over the rule's transformations
 * element each time one is asked for.
 */
package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.pres_rules.Identity;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Conditions;

public class RuleImpl extends XDMResource implements Rule {

    /**
     * The wrapped rule element; every getter and setter here reads or changes it directly.
     */
    protected org.glassfish.cafe.xcap.client.pres_rules.oma.Rule rule;

    public RuleImpl(XcapClient xcapClient, org.glassfish.cafe.xcap.client.pres_rules.oma.Rule rule) {
        super(xcapClient);
        this.rule = rule;
    }

    @Override
    public String getRuleId() {
        return rule.getId();
    }

    @Override
    public void setIdentity(RuleIdentity identity) {
        // FIXME implement me
    }

    @Override
    public RuleIdentity getIdentity() {
        // A read with side effects: when the rule has no conditions, this adds an empty conditions
        // element with an identity child, and a later commit sends them.
        Conditions conditions = rule.getConditions();
        if (conditions == null) {
            conditions = rule.createConditions();
            conditions.createIdentity();
        }
        Identity identity = conditions.getIdentity();
        // Conditions set by setAnonymousCondition, setOtherCondition or setExternalListCondition
        // hold no identity, so the result is null for those rules.
        if(identity == null) {
            return null;
        }
        return new RuleIdentityImpl(xcapClient, identity);
    }

    @Override
    public void setAnonymousCondition() {
        // The old conditions go first, so the new element replaces any identity or list condition
        // rather than adding to it.
        rule.removeConditions();
        rule.createConditions();
        rule.getConditions().createAnonymousRequest();
    }

    @Override
    public void setOtherCondition() {
        rule.removeConditions();
        rule.createConditions();
        rule.getConditions().createOtherIdentity();
    }

    @Override
    public void setExternalListCondition(ResourceList sharedList) throws XDMException {
        rule.removeConditions();
        rule.createConditions();
        // getOwnExternalRef can throw XDMException; by then the rule's conditions are already
        // replaced by an empty element.
        rule.getConditions().createExternalList().createEntry(sharedList.getOwnExternalRef());
    }

    public org.glassfish.cafe.xcap.client.pres_rules.oma.Rule getRule() {
        return rule;
    }

    public void commit() {
        // When rule is null the method returns without sending anything.
        if (rule != null) {
            createReplaceResourceRecursive(rule);
        }
    }

    public RuleTransformations createRuleTransformations() {
        // Returns the existing transformations if the rule has them, so repeated calls do not add
        // a second element.
        RuleTransformations oldTransformations = getRuleTransformations();
        if (oldTransformations != null) {
            return oldTransformations;
        }
        if (rule.getTransformations() == null) {
            rule.createTransformations();
        }

        return new RuleTransformationsImpl(xcapClient, rule.getTransformations());
    }

    /**
     * Returns null when the rule has no transformations element. Otherwise each call builds a new
     * wrapper over the same element, so two wrappers see each other's changes.
     */
    public RuleTransformations getRuleTransformations() {
        if (rule.getTransformations() == null) {
            return null;
        }

        return new RuleTransformationsImpl(xcapClient, rule.getTransformations());
    }

    public void removeRuleTransformations() {
        // Removes the element only in memory; commit must follow for the server to see it.
        if (rule.getTransformations() != null) {
            rule.deleteTransformations();
        }

    }
}
