/*
 * A UDP SIP user agent for the tests. A daemon reader thread parses each datagram into a Message,
 * answers every request except ACK with the status in answer, and queues all messages. A Dialog
 * builds its requests with its own Call-ID, From tag and rising CSeq, and learns the remote tag
 * and target from its first 2xx response. The test thread consumes messages through next and poll,
 * which match a predicate first against kept messages and then against the queue, setting the
 * others aside so several dialogs can wait in any order. close ends the reader by closing the
 * socket.
 */
package org.glassfish.cafe.simulator;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A SIP user agent of the tests over UDP on 127.0.0.1: it sends requests in dialogs of its own
 * and answers every request it receives (NOTIFY, a proxied MESSAGE) with {@link #answer}.
 */
final class SipAgent implements AutoCloseable {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * Must have the form sip:user@host, since the constructor cuts the user part between index 4
     * and the '@'.
     */
    final String uri;
    final int serverPort;
    final DatagramSocket socket;
    final String contact;
    /** The status every received request is answered with. */
    volatile int answer = 200;
    /**
     * Filled by the reader thread and drained by poll on the test thread.
     */
    private final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
    /**
     * Messages poll has taken from the queue that matched nothing yet; guarded by poll's lock.
     */
    private final List<Message> kept = new ArrayList<Message>();
    private final Thread reader;

    SipAgent(String uri, int serverPort) throws Exception {
        this.uri = uri;
        this.serverPort = serverPort;
        socket = new DatagramSocket(0, LOOPBACK);
        contact = "sip:" + uri.substring(4, uri.indexOf('@')) + "@127.0.0.1:" + socket.getLocalPort();
        reader = new Thread(this::read, "agent " + uri);
        // A daemon thread so that an agent never closed does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** One side of a dialog this agent starts. */
    final class Dialog {
        /**
         * A random Call-ID per dialog; its first 8 characters are the From tag.
         */
        final String callId = UUID.randomUUID().toString();
        final String tag = callId.substring(0, 8);
        final String to;
        /**
         * Starts as the To URI and becomes the Contact of the first 2xx; toTag stays null until
         * then.
         */
        String target;
        String toTag;
        /**
         * Incremented before each send, so the first request carries CSeq 1.
         */
        int cseq;

        Dialog(String to) {
            this.to = to;
            this.target = to;
        }

        /** Sends the next request of the dialog; headers are lines ending with CRLF. */
        void send(String method, String headers, String contentType, String body) throws Exception {
            // A null body sends no content; Content-Length counts the UTF-8 bytes, not the
            // characters.
            byte[] content = body == null ? new byte[0] : body.getBytes(UTF_8);
            // A new branch per request makes each one a separate transaction; the caller's headers
            // are inserted as given and must end in CRLF themselves.
            String request = method + " " + target + " SIP/2.0\r\n"
                    + "Via: SIP/2.0/UDP 127.0.0.1:" + socket.getLocalPort() + ";branch=z9hG4bK" + UUID.randomUUID() + "\r\n"
                    + "Max-Forwards: 70\r\n"
                    + "From: <" + uri + ">;tag=" + tag + "\r\n"
                    + "To: <" + to + ">" + (toTag == null ? "" : ";tag=" + toTag) + "\r\n"
                    + "Call-ID: " + callId + "\r\n"
                    + "CSeq: " + (++cseq) + " " + method + "\r\n"
                    + "Contact: <" + contact + ">\r\n"
                    + headers
                    + (contentType == null ? "" : "Content-Type: " + contentType + "\r\n")
                    + "Content-Length: " + content.length + "\r\n\r\n";
            byte[] head = request.getBytes(UTF_8);
            // Head and body go together in a single datagram.
            byte[] packet = new byte[head.length + content.length];
            System.arraycopy(head, 0, packet, 0, head.length);
            System.arraycopy(content, 0, packet, head.length, content.length);
            socket.send(new DatagramPacket(packet, packet.length, LOOPBACK, serverPort));
        }

        /** The final response to the last request; a 2xx sets the dialog's tag and target. */
        Message response() throws Exception {
            // The trailing space keeps CSeq 1 from matching "10 SUBSCRIBE" or "11 NOTIFY".
            final String cseqLine = cseq + " ";
            // Requests have status 0 and provisional responses are below 200, so neither matches;
            // they stay kept for other waits.
            Message response = next(m -> m.status() >= 200 && callId.equals(m.header("Call-ID"))
                    && m.header("CSeq").startsWith(cseqLine));
            // Only the first 2xx fills the remote tag and target; later ones leave the dialog as
            // it is.
            if (response.status() / 100 == 2 && toTag == null) {
                toTag = response.tag("To");
                String contact = response.header("Contact");
                if (contact != null) {
                    target = contact.substring(contact.indexOf('<') + 1, contact.indexOf('>'));
                }
            }
            return response;
        }

        /** Sends a request and waits for its final response. */
        Message request(String method, String headers, String contentType, String body) throws Exception {
            send(method, headers, contentType, body);
            return response();
        }

        Message notifyRequest() throws Exception {
            return next(m -> "NOTIFY".equals(m.method()) && callId.equals(m.header("Call-ID")));
        }

        /** No NOTIFY of this dialog arrives within the time. */
        boolean quiet(long millis) throws Exception {
            // Uses poll rather than next, so a timeout gives null instead of an AssertionError.
            return poll(m -> "NOTIFY".equals(m.method()) && callId.equals(m.header("Call-ID")), millis) == null;
        }
    }

    /** A presence SUBSCRIBE in a new dialog, with the given Expires and extra header lines. */
    Dialog subscribe(String to, int expires, String headers) throws Exception {
        Dialog dialog = new Dialog(to);
        // The caller's headers follow Event and Expires; the response is not awaited here, callers
        // use dialog.response() for it.
        dialog.send("SUBSCRIBE", "Event: presence\r\nExpires: " + expires + "\r\n" + headers, null, null);
        return dialog;
    }

    Message next(Predicate<Message> match) throws Exception {
        // Waits up to 10 s; the error lists the start lines of the kept messages through
        // Message.toString.
        Message message = poll(match, 10000);
        if (message == null) {
            throw new AssertionError(uri + ": nothing expected arrived; kept " + kept);
        }
        return message;
    }

    /** The first message, received or kept, that matches; the others are kept for later. */
    synchronized Message poll(Predicate<Message> match, long millis) throws Exception {
        for (Iterator<Message> it = kept.iterator(); it.hasNext();) {
            Message message = it.next();
            if (match.test(message)) {
                it.remove();
                return message;
            }
        }
        // A fixed deadline: left is recomputed after every message, so non-matching arrivals do
        // not extend the total wait beyond millis.
        long end = System.currentTimeMillis() + millis;
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            Message message = received.poll(left, TimeUnit.MILLISECONDS);
            if (message == null) {
                break;
            }
            if (match.test(message)) {
                return message;
            }
            kept.add(message);
        }
        return null;
    }

    private void read() {
        byte[] buffer = new byte[65535];
        while (!socket.isClosed()) {
            // Any exception ends this pass, including the one receive throws once close shuts the
            // socket, after which the loop condition stops the thread; a datagram that cannot be
            // parsed is dropped.
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Message message = new Message(new String(buffer, 0, packet.getLength(), UTF_8));
                // Responses (method null) and ACKs get no answer; every message, answered or not,
                // is queued.
                if (message.method() != null && !"ACK".equals(message.method())) {
                    byte[] response = message.response(answer).getBytes(UTF_8);
                    // Replies to the packet's source address, not to the address in its Via.
                    socket.send(new DatagramPacket(response, response.length, packet.getSocketAddress()));
                }
                received.add(message);
            } catch (Exception e) {
                // closed
            }
        }
    }

    public void close() throws Exception {
        socket.close();
        // Waits at most 1 s for the reader to finish.
        reader.join(1000);
    }

    /** A received SIP message: start line, headers by name, body. */
    static final class Message {
        final String startLine;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final List<String> vias = new ArrayList<String>();
        final String body;

        Message(String text) {
            // Head and body are split at the first blank line.
            int end = text.indexOf("\r\n\r\n");
            String[] lines = text.substring(0, end).split("\r\n");
            startLine = lines[0];
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                String name = lines[i].substring(0, colon).trim().toLowerCase();
                String value = lines[i].substring(colon + 1).trim();
                // Header names are lowercased and only the first occurrence of a repeated header
                // is kept, while vias keeps every Via line in order for echoing in responses.
                headers.putIfAbsent(name, value);
                if (name.equals("via")) {
                    vias.add("Via: " + value + "\r\n");
                }
            }
            body = text.substring(end + 4);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The status of a response, 0 for a request. */
        int status() {
            // For example "SIP/2.0 486 Busy Here" gives 486.
            return startLine.startsWith("SIP/2.0 ") ? Integer.parseInt(startLine.substring(8, 11)) : 0;
        }

        String method() {
            return startLine.startsWith("SIP/2.0 ") ? null : startLine.substring(0, startLine.indexOf(' '));
        }

        String tag(String header) {
            String value = header(header);
            // For example <sip:b@x>;tag=abc;foo=1 gives abc, the rest after the next ';' being cut
            // off.
            return value.substring(value.indexOf(";tag=") + 5).replaceFirst(";.*", "");
        }

        /**
         * Echoes all Vias, From, Call-ID and CSeq, with the fixed reason phrase Answer, and adds
         * ;tag=agent to a To that has no tag so the reply carries one.
         */
        String response(int status) {
            String to = header("To");
            return "SIP/2.0 " + status + " Answer\r\n"
                    + String.join("", vias)
                    + "From: " + header("From") + "\r\n"
                    + "To: " + to + (to.contains(";tag=") ? "" : ";tag=agent") + "\r\n"
                    + "Call-ID: " + header("Call-ID") + "\r\n"
                    + "CSeq: " + header("CSeq") + "\r\n"
                    + "Content-Length: 0\r\n\r\n";
        }

        @Override
        public String toString() {
            return startLine;
        }
    }
}
