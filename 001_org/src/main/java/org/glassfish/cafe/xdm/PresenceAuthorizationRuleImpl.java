/*
 * Presents one OMA presence rule through the PresenceAuthorizationRule interface. The rule's
 * sub-handling token is mapped to and from the Action enum. Storage and the rule field come from
 * RuleImpl.
 */
package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;

public class PresenceAuthorizationRuleImpl extends RuleImpl implements PresenceAuthorizationRule {

    public PresenceAuthorizationRuleImpl(XcapClient xcapClient, org.glassfish.cafe.xcap.client.pres_rules.oma.Rule rule) {
        super(xcapClient, rule);
    }

    /**
     * A rule without actions or without sub-handling reads as ALLOW, which matches the default
     * set by addRule.
     */
    public Action getAction() {

        Actions action = rule.getActions();
        if (action == null) {
            return Action.ALLOW;
        }
        SubHandling subHandling = action.getSubHandling();
        if (subHandling == null) {
            return Action.ALLOW;
        }

        SubHandling.Token token = subHandling.getValue();
        // Each token maps one-to-one to the Action constant of the same name. For example,
        // POLITE_BLOCK reads as Action.POLITE_BLOCK.
        switch (token) {
            case ALLOW:
                return Action.ALLOW;
            case BLOCK:
                return Action.BLOCK;
            case CONFIRM:
                return Action.CONFIRM;
            case POLITE_BLOCK:
                return Action.POLITE_BLOCK;
        }

        return Action.ALLOW;
    }

    public void setAction(Action value) {
        // Creates the rule's actions with the mapped sub-handling token. For example, BLOCK
        // becomes SubHandling.Token.BLOCK. Nothing is sent here; the document's save writes the
        // change.
        rule.createActions(action2token(value));

    }

    private SubHandling.Token action2token(Action value) {
        switch (value) {
            case ALLOW:
                return SubHandling.Token.ALLOW;
            case BLOCK:
                return SubHandling.Token.BLOCK;
            case CONFIRM:
                return SubHandling.Token.CONFIRM;
            case POLITE_BLOCK:
                return SubHandling.Token.POLITE_BLOCK;
        }

        // Reached only for an Action constant not listed above.
        return null;
    }
}
