/*
 * Builds an IETF pres-rules document through the builder calls, writes it, reads the XML into a
 * second document, and checks that every part came back, including the parts that were never
 * created and so read as null. It also checks the URL of a nested element. The second test checks
 * that content which cannot be read throws XcapException and leaves the rules held before it in
 * place.
 */
package org.glassfish.cafe.xcap.pres_rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.PRFactory;
import org.glassfish.cafe.xcap.client.pres_rules.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;
import org.junit.jupiter.api.Test;

/**
 * The IETF pres-rules document, through client.pres_rules.PRFactory.
 */
class IetfPresRulesTest {

    private static PRDocument newDocument() throws Exception {
        // Each call returns a new, empty document for the same user and the IETF file name.
        return PRFactory.getPRFactory().createPRDocument("sip:alice@example.com", PRConstants.FILE_IETF);
    }

    @Test
    void documentIsWrittenAndReadBack() throws Exception {
        PRDocument doc = newDocument();
        Rule rule = doc.getRuleSet().createRule("r1");
        // A many condition with no domain, except one domain.
        rule.createConditions().createIdentity().createMany().createExceptWithDomain("spam.example.com");
        rule.createActions(SubHandling.Token.CONFIRM);
        Transformations transformations = rule.createTransformations();
        transformations.createProvidePersons().createAllPersons();
        transformations.createProvideServices().createAllServices();
        // r2 gets actions only, so it has no conditions element at all.
        doc.getRuleSet().createRule("r2").createActions(SubHandling.Token.BLOCK);

        PRDocument read = newDocument();
        read.setContent(doc.getContent());

        assertEquals(2, read.getRuleSet().getRules().size());
        Rule r1 = read.getRuleSet().getRule("r1");
        // getMany(null) finds the many element that has no domain attribute.
        assertEquals("spam.example.com",
                r1.getConditions().getIdentity().getMany(null).getExepts().get(0).getDomain());
        assertEquals(SubHandling.Token.CONFIRM, r1.getActions().getSubHandling().getValue());
        assertNotNull(r1.getTransformations().getProvidePersons().getAllPersons());
        assertNotNull(r1.getTransformations().getProvideServices().getAllServices());
        // Only persons and services were provided, so provide-devices is absent.
        assertNull(r1.getTransformations().getProvideDevices());
        Rule r2 = read.getRuleSet().getRule("r2");
        assertNull(r2.getConditions());
        assertEquals(SubHandling.Token.BLOCK, r2.getActions().getSubHandling().getValue());

        // The step after ruleset selects the rule by its id; elements in the pres-rules namespace
        // carry the pr: prefix, while common-policy elements are unprefixed.
        assertEquals("/pres-rules/users/sip:alice@example.com/index/~~/ruleset/rule%5b@id=%22r1%22%5d"
                + "/transformations/pr:provide-persons",
                ((XcapElement) r1.getTransformations().getProvidePersons()).getUrl());

        // Deletes by the rule object as read back, not by its id.
        read.getRuleSet().deleteRule(r2);
        assertEquals(1, read.getRuleSet().getRules().size());
    }

    @Test
    void unreadableContentLeavesTheRulesAsTheyWere() throws Exception {
        PRDocument doc = newDocument();
        doc.getRuleSet().createRule("kept");
        // Truncated XML throws, and the rule created before the failed read is still there.
        assertThrows(XcapException.class, () -> doc.getRuleSet().setContent("<ruleset"));
        assertNotNull(doc.getRuleSet().getRule("kept"));
        // A DOCTYPE that declares an external entity is rejected as well.
        assertThrows(XcapException.class, () -> doc.getRuleSet().setContent(
                "<!DOCTYPE r [<!ENTITY x SYSTEM 'file:///etc/passwd'>]><ruleset>&x;</ruleset>"));
        // The surviving rule has no children, so it is written as an empty element.
        assertTrue(doc.getContent().contains("<rule id=\"kept\"/>"), doc.getContent());
    }
}
