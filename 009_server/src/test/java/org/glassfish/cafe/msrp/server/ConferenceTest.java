/*
 * Drives the running MSRP server end to end: a controller on an in-memory connection sends
 * MSRPSignal commands, and MsrpAgent peers exchange MSRP frames with the server on 127.0.0.1. Each
 * test uses its own conference id and joins agents through PASSIVE signals. The tests then check
 * relaying, responses and REPORTs, recording to a file or back to the controller, playing
 * controller data, and release. A handler on the server logger collects message text so a test can
 * count how often a response was handled. The server starts once for the class, and the agents are
 * closed after each test.
 */
package org.glassfish.cafe.msrp.server;

import static org.glassfish.cafe.msrp.server.MsrpAgent.await;
import static org.glassfish.cafe.msrp.server.MsrpAgent.poll;
import static org.glassfish.cafe.msrp.server.MsrpAgent.receive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.InMemoryConnectionAcceptor;
import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSdp;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.server.MsrpAgent.Frame;
import org.glassfish.cafe.msrp.server.session.MsrpConference;
import org.glassfish.cafe.msrp.server.session.MsrpConferenceManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The conference jobs, through the embedded server: a controller on an in-memory connection and
 * user agents speaking MSRP on 127.0.0.1.
 */
class ConferenceTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh random conference id on
     * the shared server.
     */
    private final String conf = UUID.randomUUID().toString();
    /**
     * The controller's end of an in-memory connection: tests send signals on it and read the
     * server's answers from it.
     */
    private final Connection controller = InMemoryConnectionAcceptor.getInstance().getConnection();
    private MsrpAgent alice, bob;
    /** What the server logs while a test runs. */
    private final List<String> logged = new CopyOnWriteArrayList<>();
    /**
     * publish keeps only each record's message text. The list is copy-on-write because server
     * threads add to it while the test thread reads it.
     */
    private final Handler log = new StreamHandler() {
        @Override
        public void publish(LogRecord record) {
            logged.add(record.getMessage());
        }
    };

    /**
     * Added before each test and removed in closeAgents, so handlers from finished tests do not
     * pile up on the shared logger.
     */
    @BeforeEach
    void watchLog() {
        MSRPLog.getServerLog().getLogger().addHandler(log);
    }

    @BeforeAll
    static void startServer() {
        // Started once for the whole class. All tests share this server and the conference manager
        // behind it.
        MSRPServer.main();
    }

    @AfterEach
    void closeAgents() throws Exception {
        MSRPLog.getServerLog().getLogger().removeHandler(log);
        for (MsrpAgent agent : new MsrpAgent[] { alice, bob }) {
            // An agent field is null when the test uses only one agent or failed before joining.
            if (agent != null) {
                agent.close();
            }
        }
    }

    /** Adds a participant with the server passive, and connects the agent to the server's path. */
    private MsrpAgent join(String user) throws Exception {
        MsrpAgent agent = new MsrpAgent(user, false);
        // The PASSIVE signal carries the agent's SDP. The server answers with its own SDP, and the
        // agent connects to the path in it.
        controller.send(new MSRPSignal(conf, agent.callId, "PASSIVE").clone(agent.sdp()));
        agent.serverPath = receive(controller).getSDP().getPath();
        agent.connect(agent.serverPath);
        return agent;
    }

    /** Sends a recorder signal and waits until the server has its session. */
    private void startRecorder(MSRPSignal signal) throws Exception {
        controller.send(signal);
        // No reply is read for a recorder signal here. Instead the test polls until the conference
        // holds a session under the signal's call id.
        await(() -> MsrpConferenceManager.get().getConference(conf).getSessions().containsKey(signal.getCallID()));
    }

    /** Waits until a recorded file ends with a whole line, and reads it. */
    private static String awaitLine(Path file) throws Exception {
        // Waits for a trailing CRLF, so the test never reads a line the recorder is still writing.
        await(() -> Files.exists(file) && Files.readString(file).endsWith("\r\n"));
        return Files.readString(file);
    }

    private void joinBoth() throws Exception {
        alice = join("alice");
        bob = join("bob");
    }

    private static String bodyOf(MsrpAgent agent, String msgId) throws Exception {
        StringBuilder body = new StringBuilder();
        Frame f;
        // Gathers the SEND chunks of one message until the chunk flagged '$', checking that each
        // has msgId. A null poll fails the test instead of looping.
        do {
            f = poll(agent.requests);
            assertNotNull(f, "no SEND of " + msgId);
            assertEquals(msgId, f.headers.get("Message-ID"));
            body.append(f.body);
        } while (f.flag != '$');
        return body.toString();
    }

    @Test
    void passiveParticipantGetsServerSdpOnListeningPort() throws Exception {
        MsrpAgent agent = new MsrpAgent("alice", false);
        alice = agent;
        controller.send(new MSRPSignal(conf, agent.callId, "PASSIVE").clone(agent.sdp()));
        MSRPSignal answer = receive(controller);
        assertEquals("PASSIVE", answer.getCommand());
        assertEquals(agent.callId, answer.getCallID());
        String sdp = answer.getSDP().toString();
        // The answer carries the server's loopback address and setup passive.
        assertTrue(sdp.contains("c=IN IP4 127.0.0.1\r\n") && sdp.contains("a=setup:passive\r\n"), sdp);
        assertTrue(sdp.contains("a=accept-types:message/cpim text/plain"), sdp);
        agent.connect(answer.getSDP().getPath());
        agent.send(answer.getSDP().getPath(), "t1", "m1", "", "hi", '$');
        assertEquals("200", poll(agent.responses).method);
    }

    @Test
    void activeParticipantServerConnectsToAgent() throws Exception {
        alice = new MsrpAgent("alice", true);
        // An ACTIVE signal with no SDP: the server answers with an offer that has setup active,
        // and it is not yet connected to the agent.
        controller.send(new MSRPSignal(conf, alice.callId, "ACTIVE"));
        MSRPSignal offer = receive(controller);
        assertEquals("ACTIVE", offer.getCommand());
        MSRPSdp sdp = offer.getSDP();
        assertTrue(sdp.toString().contains("a=setup:active\r\n"), sdp.toString());
        assertTrue(sdp.getPath().startsWith("msrp://127.0.0.1:"), sdp.getPath());
        assertFalse(alice.isConnected());

        // The agent's SDP arrives later in a PASSIVE signal. Only after it does the server connect
        // to the agent.
        controller.send(new MSRPSignal(conf, alice.callId, "PASSIVE").clone(alice.sdp()));
        receive(controller);
        await(alice::isConnected);
        assertTrue(alice.isConnected());
    }

    @Test
    void relaysToOthersWithResponseReportAndWholeChunkedMessage() throws Exception {
        joinBoth();
        // Success-Report yes asks for a REPORT after the last chunk. The Byte-Range puts the whole
        // 5-byte message in this one chunk.
        alice.send(alice.serverPath, "t1", "m1", "Success-Report: yes\r\nByte-Range: 1-5/5\r\n", "hello", '$');
        Frame response = poll(alice.responses);
        assertEquals("t1", response.tid);
        assertEquals("200", response.method);

        Frame relayed = poll(bob.requests);
        assertEquals("hello", relayed.body);
        // bob's 200 to it, and two more in one write, are each handed once to the server's
        // connection, which logs them
        String paths = "\r\nTo-Path: " + bob.serverPath + "\r\nFrom-Path: " + bob.path + "\r\n-------";
        // Two responses in one write check that parseData starts a new transaction on the bytes
        // left after each one ends. Each response closes with an end line of seven dashes, its
        // transaction id and '$'.
        bob.write("MSRP x1 200 OK" + paths + "x1$\r\nMSRP x2 200 OK" + paths + "x2$\r\n");
        for (String tid : new String[] { relayed.tid, "x1", "x2" }) {
            await(() -> logged.stream().anyMatch(m -> m.endsWith(" " + tid + " - 200")));
            // Gives the server time to handle a response twice before the count is checked.
            Thread.sleep(100);
            assertEquals(1, logged.stream().filter(m -> m.endsWith(" " + tid + " - 200")).count(), tid + " " + logged);
        }
        assertTrue(relayed.headers.get("To-Path").startsWith(bob.path), relayed.headers.get("To-Path"));
        // On relay, From-Path starts with the server's path for bob and keeps alice's path last.
        assertTrue(relayed.headers.get("From-Path").startsWith(bob.serverPath), relayed.headers.get("From-Path"));
        assertTrue(relayed.headers.get("From-Path").endsWith(alice.path), relayed.headers.get("From-Path"));

        Frame report = poll(alice.requests);
        assertEquals("REPORT", report.method);
        assertEquals("m1", report.headers.get("Message-ID"));
        // A REPORT's Status starts with the namespace 000, followed by the code.
        assertTrue(report.headers.get("Status").startsWith("000 200"), report.headers.get("Status"));

        String big = "0123456789".repeat(300);
        alice.send(alice.serverPath, "t2", "m2", "Byte-Range: 1-1500/3000\r\n", big.substring(0, 1500), '+');
        // Two chunks of 1500 bytes share Message-ID m2. Bob must get all 3000 bytes in order, up
        // to the chunk flagged '$'.
        alice.send(alice.serverPath, "t3", "m2", "Byte-Range: 1501-3000/3000\r\n", big.substring(1500), '$');
        assertEquals(big, bodyOf(bob, "m2"));
        // Neither chunk asked for a success report, so alice gets no REPORT for m2.
        assertNull(alice.requests.poll());
    }

    @Test
    void agentThatAnsweredRelayedMessagesIsAnsweredAndRelayedToo() throws Exception {
        joinBoth();
        alice.send(alice.serverPath, "t1", "m1", "", "to bob", '$');
        assertEquals("to bob", poll(bob.requests).body);
        Thread.sleep(200); // bob's 200 reaches the server first
        bob.send(bob.serverPath, "t2", "m2", "", "ok", '$'); // short: it lies within what a 200 ends before
        assertEquals("t2", poll(bob.responses).tid);
        // The server still takes bob's own SEND after his response and relays it to alice.
        assertEquals("ok", poll(alice.requests).body);
    }

    @Test
    void sendWithoutByteRangeIsAnsweredAndRelayedAndFailureReportNoGetsNoResponse() throws Exception {
        joinBoth();
        alice.send(alice.serverPath, "t1", "m1", "", "no range given here", '$');
        assertEquals("t1", poll(alice.responses).tid);
        Frame relayed = poll(bob.requests);
        assertEquals("no range given here", relayed.body);
        // handleSend fills in the missing total from the bytes received, so the 19-character body
        // is relayed as 1-19/19.
        assertEquals("1-19/19", relayed.headers.get("Byte-Range"));

        alice.send(alice.serverPath, "t2", "m2", "Failure-Report: no\r\n", "quiet", '$');
        assertEquals("quiet", poll(bob.requests).body);
        // With Failure-Report no, the server sends no 200, so nothing arrives within 300 ms.
        assertNull(alice.responses.poll(300, java.util.concurrent.TimeUnit.MILLISECONDS));

        // relayed in chunks: the first goes before the end, so its total is not known yet
        alice.send(alice.serverPath, "t3", "m3", "", "0123456789".repeat(300), '$');
        assertEquals("1-*/*", poll(bob.requests).headers.get("Byte-Range"));
    }

    @Test
    void relaysWhileAParticipantIsStillBeingAdded() throws Exception {
        joinBoth();
        // in the conference, as the controller's signal puts it there before handling it
        MsrpConferenceManager.get().getConference(conf).getSession(new MSRPSignal(conf, "c__carol", "PASSIVE"), controller);
        alice.send(alice.serverPath, "t1", "m1", "", "one", '$');
        alice.send(alice.serverPath, "t2", "m2", "", "two", '$');
        assertEquals("one", poll(bob.requests).body);
        assertEquals("two", poll(bob.requests).body);
    }

    @Test
    void messageProcessorGetsEveryMessageInsteadOfAgents() throws Exception {
        joinBoth();
        // The last argument true makes this a message processor. With no URI, the recorded data is
        // sent back to the controller.
        startRecorder(new MSRPSignal(conf, "processor", null, true));
        alice.send(alice.serverPath, "t1", "m1", "", "secret", '$');
        MSRPSignal data = receive(controller);
        assertEquals("Recorder", data.getCommand());
        assertEquals("secret", new String(data.getData(), StandardCharsets.UTF_8));
        assertEquals("alice", data.getSender());
        // A signal with no data follows the data and ends the message.
        assertNull(receive(controller).getData());
        // The processor takes the message in place of the other agents, so bob gets nothing.
        assertNull(bob.requests.poll(300, java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    void recordsConferenceToFileUntilReleased(@TempDir Path dir) throws Exception {
        joinBoth();
        // The file lies in a subdirectory that does not exist yet, so the recording has to create
        // it.
        Path file = dir.resolve("chat/conf.txt");
        startRecorder(new MSRPSignal(conf, "rec", file.toString(), false));
        alice.send(alice.serverPath, "t1", "m1", "", "hello", '$');
        assertEquals("hello", poll(bob.requests).body);
        String text = awaitLine(file);
        // One line per message: a bracketed date, the sender, a colon, the text, then CRLF.
        assertTrue(text.matches("\\[[^\\]]+\\] alice: hello\r\n"), text);

        controller.send(new MSRPSignal(conf, "rec", "release"));
        Thread.sleep(200);
        alice.send(alice.serverPath, "t2", "m2", "", "later", '$');
        assertEquals("later", poll(bob.requests).body);
        Thread.sleep(300);
        // After release the conference still relays, but the file must stay as it was.
        assertEquals(text, Files.readString(file));
    }

    @Test
    void streamsRecordedMessagesToController() throws Exception {
        joinBoth();
        startRecorder(new MSRPSignal(conf, "rec", null, false));
        bob.send(bob.serverPath, "t1", "m1", "", "hi all", '$');
        MSRPSignal data = receive(controller);
        assertEquals("rec", data.getCallID());
        assertEquals("hi all", new String(data.getData(), StandardCharsets.UTF_8));
        // The data comes back under the recorder's call id, with the sending agent's user name as
        // sender.
        assertEquals("bob", data.getSender());
        MSRPSignal end = receive(controller);
        assertNull(end.getData());
        // A signal with no data and packet size -1 closes the recorded message.
        assertEquals(-1, end.getPacketSize());
        // Recording does not hold back the relay to the other agent.
        assertEquals("hi all", poll(alice.requests).body);
    }

    @Test
    void playsToAllButSenderAndRecorderThenEndOfMessage(@TempDir Path dir) throws Exception {
        joinBoth();
        // a message in several chunks first: each message gives back the send permit it took
        String big = "abcdefghij".repeat(250);
        alice.send(alice.serverPath, "t1", "m1", "Byte-Range: 1-1200/2500\r\n", big.substring(0, 1200), '+');
        alice.send(alice.serverPath, "t2", "m1", "Byte-Range: 1201-2500/2500\r\n", big.substring(1200), '$');
        assertEquals(big, bodyOf(bob, "m1"));

        Path file = dir.resolve("conf.txt");
        startRecorder(new MSRPSignal(conf, "rec", file.toString(), false));
        long start = System.currentTimeMillis();
        Frame played = play("play", "alice", "played text");
        // endofmessage must come back within three seconds of the first packet.
        assertTrue(System.currentTimeMillis() - start < 3000, "endofmessage took too long");

        assertEquals(bob.path, played.headers.get("To-Path").trim());
        // The played message goes to bob on bob's own session paths.
        assertEquals(bob.serverPath, played.headers.get("From-Path").trim());
        // The body has headers, including From with the sender the controller gave, then a blank
        // line and the text.
        assertTrue(played.body.contains("From: alice\r\n") && played.body.endsWith("\r\n\r\nplayed text"), played.body);
        // Alice is named as sender, so the played message skips her.
        assertNull(alice.requests.poll(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        assertTrue(awaitLine(file).endsWith("] alice: played text\r\n"), Files.readString(file));
    }

    /** Plays data in packets, then its end, and returns the SEND bob got. */
    private Frame play(String callId, String sender, String... packets) throws Exception {
        for (String packet : packets) {
            packet(callId, sender, packet);
            Thread.sleep(200); // each packet reaches the recipient's sender on its own
        }
        // The command comes first in this constructor, then the conference and call id. Null data
        // with packet size -1 ends the message.
        controller.send(new MSRPSignal("Player", conf, callId, sender, null, -1, null));
        // The server answers with endofmessage once the played message has been delivered.
        assertEquals("endofmessage", receive(controller).getCommand());
        return poll(bob.requests);
    }

    private void packet(String callId, String sender, String packet) {
        byte[] data = packet.getBytes(StandardCharsets.UTF_8);
        controller.send(new MSRPSignal("Player", conf, callId, sender, data, data.length, "text/plain"));
    }

    @Test
    void playedMessageGivesItsWholeSizeOrUnknownWhenLongerThanAPacket() throws Exception {
        joinBoth();
        Frame played = play("play1", "alice", "first part of the text, ", "and the second part of the text.");
        assertTrue(played.body.endsWith("\r\n\r\nfirst part of the text, and the second part of the text."), played.body);
        // Both packets fit in one chunk, so the end shows '*' but the total is the whole body
        // length.
        assertEquals("1-*/" + played.body.length(), played.headers.get("Byte-Range"));
        // 3000 bytes go out before the end is known, so the total is also '*'.
        assertEquals("1-*/*", play("play2", "alice", "x".repeat(3000)).headers.get("Byte-Range"));
        // the size is in bytes, here of a sender's name in UTF-8 (body: one char a byte)
        played = play("play3", "zoë", "héllo");
        assertEquals("1-*/" + played.body.length(), played.headers.get("Byte-Range"));
    }

    @Test
    void playedMessageThatCannotGoOnEndsAndLaterMessagesFlow() throws Exception {
        joinBoth();
        packet("play1", "alice", "played until released");
        Thread.sleep(200);
        // Releasing the player mid-message must still end bob's SEND with '$'.
        controller.send(new MSRPSignal(conf, "play1", "release"));
        Frame played = poll(bob.requests);
        assertNotNull(played, "the released player's message never ended");
        assertTrue(played.body.endsWith("played until released") && played.flag == '$', played.body);
        alice.send(alice.serverPath, "t1", "m1", "", "after release", '$');
        assertEquals("after release", poll(bob.requests).body);

        // a controller whose connection ends mid-message, within the first packet or after it:
        // the message can't be read on
        for (String text : new String[] { "played until gone", "y".repeat(2000) }) {
            Connection gone = InMemoryConnectionAcceptor.getInstance().getConnection();
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            gone.send(new MSRPSignal("Player", conf, "play-" + text.length(), "alice", data, data.length, "text/plain"));
            gone.send(new MSRPSignal(UUID.randomUUID().toString(), null, "release")); // ends its connection
            // Allows up to ten seconds for the server to notice that the connection has ended.
            played = bob.requests.poll(10, java.util.concurrent.TimeUnit.SECONDS);
            assertNotNull(played, "the message was never sent nor cancelled");
            // The '#' flag marks the message as cancelled.
            assertEquals('#', played.flag);
            // Ids carry the text length, so the two rounds of the loop use different transaction
            // and message ids.
            alice.send(alice.serverPath, "t-" + text.length(), "m-" + text.length(), "", "after cancel", '$');
            assertEquals("after cancel", poll(bob.requests).body);
        }
    }

    @Test
    void playedMessageReachesAllWhenARecipientGoesMidMessage() throws Exception {
        joinBoth();
        MsrpAgent[] gone = { join("carol"), join("dave"), join("erin") };
        try {
            packet("play", "zed", "head;");
            Thread.sleep(200);
            for (MsrpAgent agent : gone) {
                // Three extra recipients are released between packets. Alice and bob must still
                // get every packet.
                controller.send(new MSRPSignal(conf, agent.callId, "release"));
            }
            Thread.sleep(200);
            packet("play", "zed", "x".repeat(2000)); // the gone ones' senders read it and stop
            Thread.sleep(1500); // a reader waiting on a pipe looks again once a second
            packet("play", "zed", ";tail");
            Thread.sleep(200);
            // Releasing the player ends the played message.
            controller.send(new MSRPSignal(conf, "play", "release"));
            for (MsrpAgent agent : new MsrpAgent[] { alice, bob }) {
                Frame played = poll(agent.requests);
                // Only the last ten characters go into the failure text, since the body is over
                // 2000 long.
                String end = played.body.substring(Math.max(0, played.body.length() - 10));
                assertTrue(played.body.endsWith("head;" + "x".repeat(2000) + ";tail"), "ends with " + end);
            }
        } finally {
            for (MsrpAgent agent : gone) {
                // Closed here because closeAgents closes only alice and bob.
                agent.close();
            }
        }
    }

    @Test
    void releasesSessionAndConference() throws Exception {
        joinBoth();
        controller.send(new MSRPSignal(conf, alice.callId, "release"));
        // Releasing one call id makes the server close that agent's connection and drop only its
        // session.
        await(() -> alice.closedByServer);
        assertTrue(alice.closedByServer);
        MsrpConference conference = MsrpConferenceManager.get().getConference(conf);
        assertFalse(conference.getSessions().containsKey(alice.callId));
        assertTrue(conference.getSessions().containsKey(bob.callId));

        // A release with a null call id ends the whole conference. The manager then gives a
        // different conference object for the same id.
        controller.send(new MSRPSignal(conf, null, "release"));
        await(() -> MsrpConferenceManager.get().getConference(conf) != conference);
        assertNotSame(conference, MsrpConferenceManager.get().getConference(conf));
    }
}
