/*
 * Builds OMA pres-rules documents through the OMA factory and checks several things. A two-rule
 * document reads back into the same values and re-serialises to exactly the same XML. A rule id
 * with a space shows up encoded in the URL. The sub-handling element is written and read on its
 * own. Every sub-handling token survives a write and read. Sphere and validity conditions, which
 * the test sets only through raw XML, are written back unchanged.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.Identity;
import org.glassfish.cafe.xcap.client.pres_rules.Many;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRFactory;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Rule;
import org.junit.jupiter.api.Test;

/**
 * The OMA pres-rules document as the simulator and the XDM service use it: built through the
 * factory, written, and read back.
 */
class OmaPresRulesTest {

    /**
     * XUI is the user whose document tree every URL below is built under.
     */
    private static final String XUI = "sip:alice@example.com";
    /**
     * LIST is an absolute list URL with its predicate already percent-encoded, used as an
     * external-list entry.
     */
    private static final String LIST = "http://127.0.0.1/resource-lists/users/sip:alice@example.com"
            + "/index/~~/resource-lists/list%5b@name=%22friends%22%5d";

    private static PRDocument newDocument() throws Exception {
        // The OMA factory takes only the XUI; the document's file name is not passed.
        return PRFactory.getPRFactory().createPRDocument(XUI);
    }

    @Test
    void documentWithTwoRulesIsWrittenAndReadBack() throws Exception {
        PRDocument doc = newDocument();
        // The first rule uses every kind of condition: one identity, a domain with an exception,
        // an external list and anonymous requests.
        Rule known = doc.getRuleSet().createRule("known");
        Conditions conditions = known.createConditions();
        Identity identity = conditions.createIdentity();
        identity.createOne("sip:bob@example.com");
        identity.createMany("example.com").createExceptWithId("sip:eve@example.com");
        conditions.createExternalList().createEntry(LIST);
        conditions.createAnonymousRequest();
        known.createActions(SubHandling.Token.ALLOW);
        Transformations transformations = known.createTransformations();
        transformations.createProvideDevices().createAllDevices();
        transformations.createProvideAllAttributes();
        // The second rule matches any other identity and answers with polite-block.
        Rule other = doc.getRuleSet().createRule("other");
        other.createConditions().createOtherIdentity();
        other.createActions(SubHandling.Token.POLITE_BLOCK);

        // The XML is kept so the re-read document can be checked to serialise to the identical
        // string.
        String xml = doc.getContent();
        PRDocument read = newDocument();
        read.setContent(xml);

        List<Rule> rules = read.getRuleSet().getRules();
        assertEquals(2, rules.size());
        Rule first = read.getRuleSet().getRule("known");
        Conditions c = first.getConditions();
        assertEquals("sip:bob@example.com", c.getIdentity().getOnes().get(0).getId());
        // getMany takes the domain to look up.
        Many many = c.getIdentity().getMany("example.com");
        assertEquals("sip:eve@example.com", many.getExepts().get(0).getId());
        // The external-list entry's anc attribute holds the list URL exactly as it was given.
        assertEquals(LIST, c.getExternalList().getEntries().get(0).getAnc());
        assertNotNull(c.getAnonymousRequest());
        // Other-identity was set only on the second rule, so on the first it reads as null.
        assertNull(c.getOtherIdentity());
        assertEquals(SubHandling.Token.ALLOW, first.getActions().getSubHandling().getValue());
        assertNotNull(first.getTransformations().getProvideDevices().getAllDevices());
        assertNotNull(first.getTransformations().getProvideAllAttributes());
        assertNull(first.getTransformations().getProvidePersons());
        // Rules keep document order, so index 1 is the rule created second.
        Rule second = rules.get(1);
        assertNotNull(second.getConditions().getOtherIdentity());
        assertEquals(SubHandling.Token.POLITE_BLOCK, second.getActions().getSubHandling().getValue());
        // Reading and writing again produces the same string, so no element is lost, reordered or
        // re-prefixed.
        assertEquals(xml, read.getContent());
    }

    @Test
    void ruleHasItsUrlAndContent() throws Exception {
        // The id contains a space so the test can check how the predicate is encoded.
        Rule rule = newDocument().getRuleSet().createRule("a b");
        rule.createActions(SubHandling.Token.BLOCK);
        rule.createTransformations().createProvideServices().createAllServices();

        // The URL uses the OMA AUID and the pres-rules file name, and the space in the id becomes
        // %20 inside the quoted predicate.
        assertEquals("/org.openmobilealliance.pres-rules/users/sip:alice@example.com/pres-rules"
                + "/~~/ruleset/rule%5b@id=%22a%20b%22%5d", rule.getUrl());
        XcapElement services = (XcapElement) rule.getTransformations().getProvideServices();
        assertEquals(rule.getUrl() + "/transformations/pr:provide-services", services.getUrl());
        String content = rule.getContent();
        // A rule on its own is written with the common-policy namespace as the default on the rule
        // element.
        assertTrue(content.startsWith("<rule id=\"a b\" xmlns=\"urn:ietf:params:xml:ns:common-policy\""), content);
        // Sub-handling carries the pr: prefix, and its token is written in lower case as the
        // element text.
        assertTrue(content.contains("<pr:sub-handling>block</pr:sub-handling>"), content);
        assertTrue(content.contains("<pr:provide-services>"), content);
    }

    /** Sent alone (PUT) and read alone (FETCH): the token as the element's text, in pres-rules. */
    @Test
    void subHandlingIsWrittenAndReadAlone() throws Exception {
        // createActions returns the actions element that holds the new sub-handling.
        SubHandling sub = newDocument().getRuleSet().createRule("r").createActions(SubHandling.Token.ALLOW)
                .getSubHandling();
        String content = sub.getContent();
        // Written alone, the element starts and ends with pr:sub-handling and declares the pr
        // prefix itself.
        assertTrue(content.startsWith("<pr:sub-handling ") && content.endsWith(">allow</pr:sub-handling>"), content);
        assertTrue(content.contains(" xmlns:pr=\"urn:ietf:params:xml:ns:pres-rules\""), content);
        // Reading accepts the unprefixed form with a default namespace, and the value changes from
        // allow to block.
        sub.setContent("<sub-handling xmlns=\"urn:ietf:params:xml:ns:pres-rules\">block</sub-handling>");
        assertEquals(SubHandling.Token.BLOCK, sub.getValue());
    }

    @Test
    void everySubHandlingTokenSurvivesARoundTrip() throws Exception {
        // Runs once per token with fresh documents, so no token is checked against state left by
        // another.
        for (SubHandling.Token token : SubHandling.Token.VALUES) {
            PRDocument doc = newDocument();
            doc.getRuleSet().createRule("r").createActions(token);
            PRDocument read = newDocument();
            read.setContent(doc.getContent());
            assertEquals(token, read.getRuleSet().getRule("r").getActions().getSubHandling().getValue());
        }
    }

    @Test
    void validityAndSphereReadAreWrittenBack() throws Exception {
        PRDocument doc = newDocument();
        // Sphere and validity are given only as raw XML, so this checks that parts the test never
        // builds are still written back.
        doc.setContent("<ruleset xmlns='urn:ietf:params:xml:ns:common-policy'><rule id='v'><conditions>"
                + "<sphere value='work'/>"
                + "<validity><from>2020-01-01T00:00:00Z</from><until>2020-12-31T00:00:00Z</until></validity>"
                + "</conditions></rule></ruleset>");
        String xml = doc.getContent();
        assertTrue(xml.contains("<sphere value=\"work\"/>"), xml);
        assertTrue(xml.contains("<from>2020-01-01T00:00:00Z</from>"), xml);
        assertTrue(xml.contains("<until>2020-12-31T00:00:00Z</until>"), xml);
    }
}
