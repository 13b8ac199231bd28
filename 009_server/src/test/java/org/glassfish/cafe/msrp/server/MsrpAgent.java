/*
 * A scripted MSRP endpoint for server tests, driven by the test thread and a reader thread. An
 * agent either listens on an ephemeral loopback port for the server to connect (listen true) or
 * connects later through connect(serverPath). Either way start records the socket and launches a
 * daemon reader. The reader buffers bytes and cuts out whole frames with parse. It files each
 * frame by method into requests or responses and auto-answers SENDs. poll, await and receive bound
 * each wait at 5 s. Tests then poll the queues or check closedByServer.
 */
package org.glassfish.cafe.msrp.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPSignal;

/**
 * A user agent for the tests: speaks MSRP over TCP on 127.0.0.1, answers each SEND with 200 OK
 * (unless Failure-Report says otherwise) and keeps the requests and responses it receives.
 */
class MsrpAgent implements AutoCloseable {

    /** A received MSRP request or response. */
    static class Frame {
        /**
         * Transaction id from the first line. The end line must repeat it.
         */
        String tid;
        /**
         * Everything after the tid on the first line, for example "SEND" or "200 OK".
         */
        String method;
        Map<String, String> headers = new LinkedHashMap<>();
        String body = "";
        /**
         * Character right after the tid on the end line, such as '$'.
         */
        char flag;
    }

    final String callId;
    final String path;
    final int port;
    /** The server's path for this agent, from its SDP. */
    String serverPath;
    private ServerSocket listener;
    private Socket socket;
    private OutputStream out;
    final BlockingQueue<Frame> requests = new LinkedBlockingQueue<>();
    final BlockingQueue<Frame> responses = new LinkedBlockingQueue<>();
    /**
     * Set only when the peer ends the stream normally. An IOException in the reader leaves it
     * false.
     */
    volatile boolean closedByServer;

    /**
     * @param listen true for an agent the server connects to (server ACTIVE)
     */
    MsrpAgent(String user, boolean listen) throws IOException {
        // The user name is kept at the end of the random call id after "__".
        callId = UUID.randomUUID() + "__" + user;
        if (listen) {
            // Backlog 1 on loopback. Exactly one connection is accepted, asynchronously, and a
            // failed accept (for example after close) is ignored.
            listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            CompletableFuture.runAsync(() -> {
                try {
                    start(listener.accept());
                } catch (IOException ignored) {
                }
            });
        }
        // A non-listening agent advertises a fixed port, since nothing is expected to connect to
        // it.
        port = listen ? listener.getLocalPort() : 9;
        // Six random characters after the user keep the session part of each agent's path
        // distinct.
        path = "msrp://127.0.0.1:" + port + "/" + user + UUID.randomUUID().toString().substring(0, 6) + ";tcp";
    }

    String sdp() {
        return "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\nm=message " + port
                + " TCP/MSRP *\r\na=accept-types:message/cpim text/plain\r\na=path:" + path + "\r\n";
    }

    /** Connects to the server's path (server PASSIVE). */
    void connect(String serverPath) throws IOException {
        String hostPort = serverPath.substring(7, serverPath.indexOf('/', 7));
        start(new Socket("127.0.0.1", Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1))));
    }

    boolean isConnected() {
        return out != null;
    }

    /**
     * Shares the lock with write, so a write cannot run while out and socket are being set. The
     * reader is a daemon so it never keeps the JVM alive.
     */
    private synchronized void start(Socket s) throws IOException {
        socket = s;
        out = s.getOutputStream();
        InputStream in = s.getInputStream();
        Thread reader = new Thread(() -> read(in));
        reader.setDaemon(true);
        reader.start();
    }

    /** Writes a SEND; headers such as Byte-Range or Success-Report go before Content-Type. */
    void send(String toPath, String tid, String msgId, String headers, String body, char flag) throws IOException {
        // Each line in headers must end with \r\n. With tid t1 and flag '$', the frame ends
        // "hi\r\n-------t1$\r\n".
        write("MSRP " + tid + " SEND\r\nTo-Path: " + toPath + "\r\nFrom-Path: " + path + "\r\nMessage-ID: " + msgId
                + "\r\n" + headers + "Content-Type: text/plain\r\n\r\n" + body + "\r\n-------" + tid + flag + "\r\n");
    }

    synchronized void write(String text) throws IOException {
        // ISO-8859-1 writes one byte per char, matching how read decodes.
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private void read(InputStream in) {
        StringBuilder buf = new StringBuilder();
        byte[] b = new byte[4096];
        try {
            int n;
            while ((n = in.read(b)) != -1) {
                // Frames can arrive split across reads, so bytes accumulate until parse finds a
                // whole one.
                buf.append(new String(b, 0, n, StandardCharsets.ISO_8859_1));
                Frame f;
                while ((f = parse(buf)) != null) {
                    (f.method.startsWith("SEND") || f.method.startsWith("REPORT") ? requests : responses).add(f);
                    // A SEND is answered unless Failure-Report is present and not "yes". A missing
                    // header counts as "yes".
                    if (f.method.equals("SEND") && "yes".equals(f.headers.getOrDefault("Failure-Report", "yes"))) {
                        // Only the first URI of a multi-hop From-Path is used as the reply's
                        // To-Path.
                        String from = f.headers.get("From-Path").split(" ")[0];
                        write("MSRP " + f.tid + " 200 OK\r\nTo-Path: " + from + "\r\nFrom-Path: " + path + "\r\n-------"
                                + f.tid + "$\r\n");
                    }
                }
            }
            closedByServer = true;
        } catch (IOException ignored) {
        }
    }

    /** Takes one whole frame off the front of buf, or returns null when none is complete. */
    private static Frame parse(StringBuilder buf) {
        // Any text before "MSRP " is dropped by the delete below.
        int start = buf.indexOf("MSRP ");
        int lineEnd = buf.indexOf("\r\n", Math.max(start, 0));
        if (start < 0 || lineEnd < 0) {
            return null;
        }
        // The limit of 3 keeps a status text such as "200 OK" whole in method.
        String[] first = buf.substring(start, lineEnd).split(" ", 3);
        Frame f = new Frame();
        f.tid = first[1];
        f.method = first[2];
        int end = buf.indexOf("-------" + f.tid, lineEnd);
        // The end line needs 7 dashes, the tid, one flag character and CRLF, which is tid length
        // plus 10. For tid "t1", "-------t1$\r\n" is 12 characters.
        if (end < 0 || buf.length() < end + f.tid.length() + 10) {
            return null;
        }
        f.flag = buf.charAt(end + 7 + f.tid.length());
        String text = buf.substring(lineEnd + 2, end);
        int blank = text.indexOf("\r\n\r\n");
        String head = blank < 0 ? text : text.substring(0, blank);
        if (blank >= 0) {
            // The body starts after the blank line and loses the CRLF that precedes the end line.
            // Without a blank line, as in most responses, body stays empty.
            f.body = text.substring(blank + 4, text.length() - 2);
        }
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(": ");
            // Lines without ": " are skipped. A repeated header keeps its last value.
            if (colon > 0) {
                f.headers.put(line.substring(0, colon), line.substring(colon + 2));
            }
        }
        buf.delete(0, end + f.tid.length() + 10);
        return f;
    }

    @Override
    public void close() throws IOException {
        // Closing the socket ends the reader. Closing the listener makes a pending accept fail
        // quietly.
        if (socket != null) {
            socket.close();
        }
        if (listener != null) {
            listener.close();
        }
    }

    static <T> T poll(BlockingQueue<T> queue) throws InterruptedException {
        // Returns null after 5 s instead of blocking forever.
        return queue.poll(5, TimeUnit.SECONDS);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits at most 5 s for the condition to hold. */
    static void await(Condition condition) throws Exception {
        // Checks at most 50 times, 100 ms apart. It returns silently even if the condition never
        // held, so callers assert afterwards.
        for (int i = 0; i < 50 && !condition.holds(); i++) {
            Thread.sleep(100);
        }
    }

    /** Receives the next signal from a controller connection, waiting at most 5 s. */
    static MSRPSignal receive(Connection connection) throws Exception {
        // The blocking receive runs on the common pool so get can time out after 5 s. A failure
        // there reaches the caller as an ExecutionException.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return connection.receive();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }).get(5, TimeUnit.SECONDS);
    }
}
