/*
 * End-to-end tests that start the simulator from its webapp once for the whole class. SipAgent
 * user agents drive it over SIP, and plain HTTP requests to its XCAP context store pres-rules,
 * resource lists and RLS services. Helpers build PIDF bodies, send PUBLISH requests and write a
 * one-rule pres-rules document for the watcher bob. Each test then reads the NOTIFYs of a dialog
 * in the order they arrive. The server and its stored documents are shared, so each test uses its
 * own presentity names.
 */
package org.glassfish.cafe.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.glassfish.cafe.simulator.SipAgent.Dialog;
import org.glassfish.cafe.simulator.SipAgent.Message;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.sip.ConvergedServer;

/**
 * Presence and group management over SIP: user agents on 127.0.0.1 talk to the simulator started
 * as it is deployed, and store their documents over XCAP.
 */
class PresenceTest {

    static final String PIDF = "application/pidf+xml";
    static ConvergedServer server;
    static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        // The two zero ports let the system choose free ones. The tests read the real ports back
        // through sipPort() and httpPort().
        server = ConvergedServer.start("src/main/webapp", "127.0.0.1", 0, 0);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static SipAgent agent(String name) throws Exception {
        return new SipAgent("sip:" + name + "@example.com", server.sipPort());
    }

    /**
     * Builds a minimal PIDF document with one tuple whose basic status is the given text. The
     * tests detect that status by searching NOTIFY bodies for the basic element.
     */
    static String pidf(String entity, String basic) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\""
                + entity + "\"><tuple id=\"t1\"><status><basic>" + basic + "</basic></status></tuple></presence>";
    }

    /** A PUBLISH is sent outside any dialog. */
    static Message publish(SipAgent agent, int expires, String ifMatch, String basic) throws Exception {
        // The request URI is the agent's own URI. An If-Match header is added only when ifMatch is
        // not null, and a tag that does not match is answered 412.
        return agent.new Dialog(agent.uri).request("PUBLISH", "Event: presence\r\nExpires: " + expires + "\r\n"
                + (ifMatch == null ? "" : "If-Match: " + ifMatch + "\r\n"), PIDF, pidf(agent.uri, basic));
    }

    static void rules(String user, String handling) throws Exception {
        String rules = "<cr:ruleset xmlns=\"urn:ietf:params:xml:ns:pres-rules\" xmlns:cr=\"urn:ietf:params:xml:ns:common-policy\">"
                + "<cr:rule id=\"r\"><cr:conditions><cr:identity><cr:one id=\"sip:bob@example.com\"/></cr:identity></cr:conditions>"
                + "<cr:actions><sub-handling>" + handling + "</sub-handling></cr:actions><cr:transformations/></cr:rule></cr:ruleset>";
        // Any 2xx status passes, so this helper serves for both creating and replacing a user's
        // rules.
        assertTrue(xcap("PUT", "org.openmobilealliance.pres-rules/users/sip:" + user + "@example.com/pres-rules", rules) / 100 == 2);
    }

    /**
     * The path is relative to the XCAP context, and a null body sends no body, as a DELETE does.
     * Only the status code is returned.
     */
    static int xcap(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.httpPort()
                + ConvergedServer.CONTEXT_PATH + "/" + path)).method(method,
                body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)).build();
        return http.send(request, HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    /** Publications reach the watchers, until Expires 0 or their timer removes them. */
    @Test
    void publishRenotifiesWatchersUntilThePublicationEnds() throws Exception {
        try (SipAgent alice = agent("alice"); SipAgent bob = agent("bob")) {
            // Bob subscribes before alice publishes, so the first NOTIFY has no basic status.
            Dialog watch = bob.subscribe(alice.uri, 60, "");
            assertEquals(200, watch.response().status());
            assertFalse(watch.notifyRequest().body.contains("<basic>"));

            assertEquals(200, publish(alice, 60, null, "open").status());
            Message notify = watch.notifyRequest();
            assertEquals("active", notify.header("Subscription-State"));
            assertTrue(notify.body.contains("<basic>open</basic>"), notify.body);

            // Tag 7 is refused with 412 and changes nothing. Tag 1 is accepted, and the change is
            // notified as closed.
            assertEquals(412, publish(alice, 60, "7", "closed").status());
            assertEquals(200, publish(alice, 60, "1", "closed").status());
            assertTrue(watch.notifyRequest().body.contains("<basic>closed</basic>"));

            // Expires 0 removes the publication, so the next NOTIFY is back to having no status.
            assertEquals(200, publish(alice, 0, null, "closed").status());
            assertFalse(watch.notifyRequest().body.contains("<basic>"));

            // A one-second publication is notified as open. The following NOTIFY, without status,
            // should come from its timer, which is why it is checked to arrive more than 800 ms
            // later.
            assertEquals(200, publish(alice, 1, null, "open").status());
            assertTrue(watch.notifyRequest().body.contains("<basic>open</basic>"));
            long published = System.currentTimeMillis();
            assertFalse(watch.notifyRequest().body.contains("<basic>"));
            assertTrue(System.currentTimeMillis() - published > 800);
        }
    }

    /** The pres-rules decide how a watcher's SUBSCRIBE is answered and notified. */
    @Test
    void presRulesDecideTheAnswerToASubscribe() throws Exception {
        try (SipAgent bob = agent("bob")) {
            // Ann has no pres-rules document, so bob's subscription is accepted and active at
            // once.
            Dialog open = bob.subscribe("sip:ann@example.com", 60, "");
            assertEquals(200, open.response().status());
            assertEquals("active", open.notifyRequest().header("Subscription-State"));

            rules("cat", "allow");
            Dialog allowed = bob.subscribe("sip:cat@example.com", 60, "");
            assertEquals(200, allowed.response().status());
            assertEquals("active", allowed.notifyRequest().header("Subscription-State"));

            rules("dan", "block");
            // With block, the SUBSCRIBE is refused with 403 and no dialog is left to notify.
            assertEquals(403, bob.subscribe("sip:dan@example.com", 60, "").response().status());

            // With confirm, the answer is 202 and a pending NOTIFY. That NOTIFY names the
            // presentity but carries no tuple.
            rules("eve", "confirm");
            Dialog confirm = bob.subscribe("sip:eve@example.com", 60, "");
            assertEquals(202, confirm.response().status());
            Message pending = confirm.notifyRequest();
            assertEquals("pending", pending.header("Subscription-State"));
            assertTrue(pending.body.contains("entity=\"sip:eve@example.com\"") && !pending.body.contains("<tuple"), pending.body);

            // With polite-block, the answer is 200 and active. The body shows an
            // overriding-willingness of closed, and a refresh keeps showing it.
            rules("fay", "polite-block");
            Dialog polite = bob.subscribe("sip:fay@example.com", 60, "");
            assertEquals(200, polite.response().status());
            Message closed = polite.notifyRequest();
            assertEquals("active", closed.header("Subscription-State"));
            assertTrue(closed.body.contains("overriding-willingness") && closed.body.contains(">closed<"), closed.body);
            assertEquals(200, polite.request("SUBSCRIBE", "Event: presence\r\nExpires: 60\r\n", null, null).status());
            assertTrue(polite.notifyRequest().body.contains("overriding-willingness"));
            // Switching fay to allow re-notifies the existing dialog without the
            // overriding-willingness.
            rules("fay", "allow");
            Message allowedNow = polite.notifyRequest();
            assertEquals("active", allowedNow.header("Subscription-State"));
            assertFalse(allowedNow.body.contains("overriding-willingness"), allowedNow.body);

            // A SUBSCRIBE for the presence.winfo package outside a dialog gets 489, Bad Event.
            assertEquals(489, bob.new Dialog("sip:ann@example.com")
                    .request("SUBSCRIBE", "Event: presence.winfo\r\nExpires: 60\r\n", null, null).status());
        }
    }

    /** A change of the pres-rules re-evaluates the watchers; an ended watcher hears no more. */
    @Test
    void presRulesChangesReEvaluateTheWatchers() throws Exception {
        try (SipAgent bob = agent("bob")) {
            rules("hal", "confirm");
            // Two pending watches on hal, each with a 5-second expiry. Every rules change must
            // reach both.
            Dialog[] watches = { bob.subscribe("sip:hal@example.com", 5, ""), bob.subscribe("sip:hal@example.com", 5, "") };
            for (Dialog watch : watches) {
                assertEquals(202, watch.response().status());
                assertEquals("pending", watch.notifyRequest().header("Subscription-State"));
            }
            rules("hal", "allow");
            for (Dialog watch : watches) {
                assertEquals("active", watch.notifyRequest().header("Subscription-State"));
            }
            rules("hal", "block");
            for (Dialog watch : watches) {
                assertEquals("terminated;reason=rejected", terminated(watch));
            }
            rules("hal", "allow");
            // After the rejection, allowing again must wake neither dialog. The first is watched
            // past its 5-second expiry, so not even a timeout NOTIFY may arrive.
            assertTrue(watches[0].quiet(5500) && watches[1].quiet(100));
        }
    }

    /** The Subscription-State of the dialog's next terminating NOTIFY. */
    static String terminated(Dialog dialog) throws Exception {
        // Keeps reading NOTIFYs recursively until the Subscription-State starts with terminated,
        // then returns that header.
        String state = dialog.notifyRequest().header("Subscription-State");
        return state.startsWith("terminated") ? state : terminated(dialog);
    }

    /** A subscription is refreshed and ended in its dialog, by its timer, or by a 481. */
    @Test
    void subscriptionsEndInTheirDialogByTimerOrBy481() throws Exception {
        try (SipAgent ivy = agent("ivy"); SipAgent bob = agent("bob")) {
            Dialog watch = bob.subscribe(ivy.uri, 60, "");
            assertEquals(200, watch.response().status());
            watch.notifyRequest();
            // Refreshing inside the dialog with Expires 30 is answered 200, echoes Expires 30, and
            // is re-notified as active.
            Message refreshed = watch.request("SUBSCRIBE", "Event: presence\r\nExpires: 30\r\n", null, null);
            assertEquals(200, refreshed.status());
            assertEquals("30", refreshed.header("Expires"));
            assertEquals("active", watch.notifyRequest().header("Subscription-State"));
            assertEquals(200, watch.request("SUBSCRIBE", "Event: presence\r\nExpires: 0\r\n", null, null).status());
            assertTrue(terminated(watch).startsWith("terminated"));

            // A one-second subscription that is never refreshed ends with reason timeout. After
            // that, a publication must not reach it.
            Dialog timed = bob.subscribe(ivy.uri, 1, "");
            assertEquals(200, timed.response().status());
            timed.notifyRequest();
            assertEquals("terminated;reason=timeout", timed.notifyRequest().header("Subscription-State"));
            assertEquals(200, publish(ivy, 60, null, "open").status());
            assertTrue(timed.quiet(1000));

            Dialog refused = bob.subscribe(ivy.uri, 60, "");
            assertEquals(200, refused.response().status());
            refused.notifyRequest();
            // Bob answers the next NOTIFY with 481. The simulator must then drop the subscription,
            // so the later open publication brings no NOTIFY.
            bob.answer = 481;
            assertEquals(200, publish(ivy, 60, null, "closed").status());
            refused.notifyRequest();
            bob.answer = 200;
            Thread.sleep(300); // the 481 on its way, ahead of the next PUBLISH
            assertEquals(200, publish(ivy, 60, null, "open").status());
            assertTrue(refused.quiet(1000));
        }
    }

    /** A resource-list subscription fans out to the list's members and merges their NOTIFYs. */
    @Test
    void resourceListSubscriptionMergesTheMembersPresence() throws Exception {
        String list = "<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\"><list name=\"friends\">"
                + "<entry uri=\"sip:sam@example.com\"/><entry uri=\"sip:tom@example.com\"/></list></resource-lists>";
        // The service names the friends list by an XCAP URI with a node selector. %5b, %5d and %22
        // percent-encode the brackets and quotes of list[@name="friends"].
        String services = "<rls-services xmlns=\"urn:ietf:params:xml:ns:rls-services\"><service uri=\"sip:rita-friends@example.com\">"
                + "<resource-list>http://127.0.0.1" + ConvergedServer.CONTEXT_PATH + "/resource-lists/users/sip:rita@example.com/index"
                + "/~~/resource-lists/list%5b@name=%22friends%22%5d</resource-list><packages><package>presence</package></packages>"
                + "</service></rls-services>";
        assertEquals(201, xcap("PUT", "resource-lists/users/sip:rita@example.com/index", list));
        assertEquals(201, xcap("PUT", "rls-services/users/sip:rita@example.com/index", services));
        try (SipAgent sam = agent("sam"); SipAgent tom = agent("tom"); SipAgent bob = agent("bob")) {
            assertEquals(200, publish(sam, 60, null, "open").status());

            // Without Supported: eventlist, the list URI is answered 421, Extension Required.
            assertEquals(421, bob.subscribe("sip:rita-friends@example.com", 60, "").response().status());

            Dialog watch = bob.subscribe("sip:rita-friends@example.com", 60,
                    "Supported: eventlist\r\nAccept: application/pidf+xml, application/rlmi+xml, multipart/related\r\n");
            assertEquals(200, watch.response().status());
            Message full = watch.notifyRequest();
            assertTrue(full.header("Content-Type").startsWith("multipart/related"), full.header("Content-Type"));
            assertTrue(full.header("Subscription-State").startsWith("active;expires="), full.header("Subscription-State"));
            assertTrue(full.body.contains("<list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"sip:rita-friends@example.com\""), full.body);
            assertTrue(full.body.contains("fullState=\"true\"") && full.body.contains("uri=\"sip:sam@example.com\"")
                    && full.body.contains("uri=\"sip:tom@example.com\"") && full.body.contains("<basic>open</basic>"), full.body);

            // A change by one member gives a partial NOTIFY with fullState false that carries only
            // tom.
            assertEquals(200, publish(tom, 60, null, "closed").status());
            Message partial = watch.notifyRequest();
            assertTrue(partial.body.contains("fullState=\"false\"") && partial.body.contains("uri=\"sip:tom@example.com\"")
                    && partial.body.contains("<basic>closed</basic>") && !partial.body.contains("sip:sam@example.com"), partial.body);
            assertTrue(partial.header("Subscription-State").startsWith("active;expires="), partial.header("Subscription-State"));

            // a member that ends its subscription is shown terminated; the list is still refreshed
            rules("sam", "block");
            // Blocking bob at sam ends that member's subscription, which the list shows with
            // reason rejected.
            Message rejected = watch.notifyRequest();
            assertTrue(rejected.body.contains("reason=\"rejected\""), rejected.body);
            assertEquals(200, watch.request("SUBSCRIBE", "Event: presence\r\nExpires: 60\r\nSupported: eventlist\r\n", null, null).status());
            assertTrue(watch.notifyRequest().body.contains("uri=\"sip:tom@example.com\""));

            Dialog second = bob.subscribe("sip:rita-friends@example.com", 60, "Supported: eventlist\r\n");
            assertEquals(200, second.response().status());
            second.notifyRequest();
            // Deleting rita's rls-services document terminates both subscriptions to the list.
            assertEquals(200, xcap("DELETE", "rls-services/users/sip:rita@example.com/index", null));
            assertTrue(terminated(watch).startsWith("terminated"));
            assertTrue(terminated(second).startsWith("terminated"));

            // Once the service is gone, the URI is subscribed as a plain presentity and notified
            // with a single PIDF body.
            Dialog deleted = bob.subscribe("sip:rita-friends@example.com", 60, "Supported: eventlist\r\n");
            assertEquals(200, deleted.response().status());
            assertEquals(PIDF, deleted.notifyRequest().header("Content-Type"));
        }
    }

    /** Other initial requests are proxied to their request URI. */
    @Test
    void otherRequestsAreProxiedToTheirRequestUri() throws Exception {
        try (SipAgent zoe = agent("zoe"); SipAgent bob = agent("bob")) {
            // Zoe answers 202, so a 202 reaching bob shows the answer came from her rather than
            // from the simulator.
            zoe.answer = 202;
            Message answer = bob.new Dialog(zoe.contact).request("MESSAGE", "", "text/plain", "hello");
            assertEquals(202, answer.status());
            Message message = zoe.next(m -> "MESSAGE".equals(m.method()));
            assertEquals("hello", message.body);
            // The top Via is the simulator's, which shows the MESSAGE was forwarded through it.
            assertTrue(message.header("Via").startsWith("SIP/2.0/UDP 127.0.0.1:" + server.sipPort() + ";"), message.header("Via"));
        }
    }
}
