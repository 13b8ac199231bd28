/*
 * Holds one user's presence-rules document (AUID org.openmobilealliance.pres-rules) and a list of
 * rule wrappers mirroring its rule set. The constructor fetches the document and wraps each rule
 * found. addRule and deleteRule change both presRules and the document's rule set. save writes the
 * whole document back. getRule searches only presRules, so any change to the rule set must also be
 * made to that list.
 */
package org.glassfish.cafe.xdm;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRFactory;
import org.glassfish.cafe.xcap.client.pres_rules.oma.RuleSet;

public class PresenceAuthorizationDocumentImpl extends XDMDocumentImpl implements PresenceAuthorizationDocument {

    //friendly URI
    private String identity;
    /**
     * Created in loadPresenceAuthorizationDocument and shared by addRule, deleteRule and save,
     * which all work on this same object.
     */
    private PRDocument prDocument;
    private List<PresenceAuthorizationRule> presRules = new LinkedList<PresenceAuthorizationRule>();

    public PresenceAuthorizationDocumentImpl(XcapClient xcapClient, String identity) throws XDMException {
        super(xcapClient);
        this.identity = identity;

        // Construction fails when the document cannot be fetched, so a later save does not replace
        // the server's rules. A user without a document (404) starts with no rules.
        loadPresenceAuthorizationDocument();
    }

    public String getAUID() {
        return "org.openmobilealliance.pres-rules";
    }

    public List<PresenceAuthorizationRule> getRules() {
        return this.presRules;
    }

    public PresenceAuthorizationRule getRule(String ruleID) {
        List<PresenceAuthorizationRule> rules = getRules();
        for (PresenceAuthorizationRule rule : rules) {
            // Matching ignores case, as in deleteRule. ruleID must not be null.
            if (ruleID.equalsIgnoreCase(rule.getRuleId())) {
                return rule;
            }
        }

        return null;
    }

    public void deleteRule(String id) throws XDMException {
        // Only the first rule whose id matches, ignoring case, is removed: from the rule set, from
        // presRules, and then from the server. The immediate return stops the loop after presRules
        // has been changed. An unknown id, or a null one, does nothing.
        for (PresenceAuthorizationRule rule : this.presRules) {
            if (rule.getRuleId().equalsIgnoreCase(id)) {
                PresenceAuthorizationRuleImpl impl = (PresenceAuthorizationRuleImpl) rule;
                prDocument.getRuleSet().deleteRule(impl.getRule());
                this.presRules.remove(rule);
                this.deleteResource(impl.getRule());
                return;
            }
        }

    }

    public PresenceAuthorizationRule addRule() {
        // Builds an id from "rule" and a number from 0 to 499, for example "rule42".
        String ruleID = "rule" + (new Random().nextInt(500));
        return addRule(ruleID);

    }


    public PresenceAuthorizationRule addRule(String ruleID) {

        // The new rule joins the document's rule set, which save writes back as a whole.
        org.glassfish.cafe.xcap.client.pres_rules.oma.Rule rule = prDocument.getRuleSet().createRule(ruleID);
        PresenceAuthorizationRuleImpl paRule = new PresenceAuthorizationRuleImpl(xcapClient, rule);
        paRule.setAction(PresenceAuthorizationRule.Action.ALLOW);//default for eazy use.
        this.presRules.add(paRule);
        return paRule;
    }

    private void loadPresenceAuthorizationDocument() throws XDMException {
        try {
            prDocument = PRFactory.getPRFactory().createPRDocument(identity);
            int status = fetchResource(prDocument);
            // A 404 skips checkStatus, so a user without a document keeps an empty rule list.
            // Every other status goes to checkStatus.
            if (status != 404) {
                checkStatus(status);
            }
            RuleSet ruleSet = prDocument.getRuleSet();
            // With no rule set there is nothing to wrap, and presRules stays empty.
            if (ruleSet == null) {
                return;
            }

            List<org.glassfish.cafe.xcap.client.pres_rules.oma.Rule> rules = ruleSet.getRules();
            for (org.glassfish.cafe.xcap.client.pres_rules.oma.Rule rule : rules) {
                PresenceAuthorizationRuleImpl paRule = new PresenceAuthorizationRuleImpl(xcapClient, rule);
                this.presRules.add(paRule);
            }
        } catch (Exception ex) {
            // Every failure, including one raised by checkStatus, reaches the caller wrapped in an
            // XDMException.
            throw new XDMException(ex);
        }
    }

    public void save() {
        // Writes the whole prDocument in one request, so added rules and changed actions go to the
        // server together.
        this.createReplaceResource(prDocument);
    }
}
