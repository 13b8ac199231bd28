/*
 * Base class for one MSRP transport connection, with its sender thread, receiver thread, send
 * queue and a table of sessions keyed by path id. The constructor starts both threads at once, and
 * each blocks until startTasks() hands them this connection. closeTasks() later stops them.
 * Outgoing chunks, reports and responses all pass through the SendQueueManager, which the sender
 * thread drains onto getOutputStream(). Incoming chunks are routed to the session named by their
 * To-Path. Subclasses supply binding, the streams, readiness and closing.
 */
package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSdp;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.MsrpReportChunk;
import org.glassfish.cafe.msrp.server.message.MsrpResponseChunk;
import org.glassfish.cafe.msrp.server.session.MsrpSession;

public abstract class TCPConnection {
    /**
     * Shared by every instance and set once when the class loads. The system property takes
     * precedence over the local host address.
     */
    protected static String ipAddress;

    static {
        try {
            // getLocalHost() runs only when the property is not set. If it throws, ipAddress
            // stays null and getIP() returns null.
            ipAddress = System.getProperty("org.glassfish.cafe.external-ip-address");
            if (ipAddress == null) {
                ipAddress = InetAddress.getLocalHost().getHostAddress();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    protected MSRPLog log = MSRPLog.getServerLog();
    protected Logger logger = log.getLogger();
    SendQueueManager queue;
    MsrpSenderTask senderTask;
    MsrpReceiverTask receiverTask;


    public enum State {
        INITIAL,
        BOUND,
        CONNECTING,
        CONNECTED,
        CLOSED

    }

    Hashtable<String, MsrpSession> sessions = new Hashtable<String, MsrpSession>();

    /**
     * The sender is built on the same queue that sendChunk() fills, so the queue's order decides
     * what reaches the wire first. Both threads are running but idle until startTasks() is called.
     */
    public TCPConnection() {
        queue = new SendQueueManager();
        senderTask=new MsrpSenderTask(queue);
        senderTask.start();
        receiverTask=new MsrpReceiverTask(this);
        receiverTask.start();
    }

    public void addSession(MsrpSession session) {
        sessions.put(session.getSessionId(),session);
    }

    public String getIP() {
        return ipAddress;
    }

    public abstract int bindToPort() throws IOException;

    public abstract void close();

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract boolean isReady();

    /**
     * The receiver calls getInputStream() from inside this call. If that throws, the receiver logs
     * it and stops, while the sender keeps the connection. The streams must therefore be
     * obtainable by the time a subclass calls this.
     */
    protected void startTasks() {
        senderTask.connectionEstablished(this);
        receiverTask.connectionEstablished(this);
    }

    /**
     * The sender drops its connection reference. The receiver is woken and stops its loop; its
     * stream is left open.
     */
    protected void closeTasks() {
        // The sender goes first. Its interrupt ends a blocking wait for the next queued message.
        senderTask.connectionEnd();
        receiverTask.connectionEnd();
    }

    /**
     * queues a MSRP message to be sent
     * 
     * @param chunk
     */
    public void sendChunk(InternalChunk chunk) {
        String messageId = chunk.getMessageId();
        // Outgoing chunks are matched by their From-Path id, because the local session is the one
        // sending. The listener registered for that session is told FINISHED once the sender
        // writes the '$' end-line, and is then removed.
        String sessionId = getSessionId(chunk, true);
        MsrpSession session = sessions.get(sessionId);
        if (session != null) {
            senderTask.addListener(messageId, session);
        } else {
            if (log.isFinerLevel()) {
                logger.finer("Can not register listener, session with id " + sessionId + " is not found in " + this);
            }
        }
        // A chunk without a message id is dropped here with a warning, after any listener has
        // already been registered.
        queue.addTransaction(chunk);
    }

    public void sendReport(InternalChunk lastChunk, int status) {
        queue.addTransaction(new MsrpReportChunk(lastChunk, status));
    }

    public void sendResponse(InternalChunk lastChunk, int status) {
        queue.addTransaction(new MsrpResponseChunk(lastChunk, status));
    }

    /**
     * process received MSRP message
     * 
     * @param chunk
     */
    public void notifyContentReceived(InternalChunk chunk) {
        if (log.isFinerLevel()) {
            logger.finer("MSRP packet received : \n" + chunk);
        }

        // Incoming chunks use the To-Path id. A chunk for an unknown session is logged and
        // discarded.
        String sessionId = getSessionId(chunk);
        MsrpSession session = sessions.get(sessionId);
        if (session == null) {
            logger.warning("Session not found: " + sessionId);
            if (sessions != null) {
                String s = "";
                // The list of known ids is built only for the finer log line below.
                for (String sid : sessions.keySet()) {
                    s = s + " " + sid;
                }
                if (log.isFinerLevel()) {
                    logger.finer("Available sessions:" + s);
                }
            }
        } else {
            session.notifyContentReceived(chunk);
        }
    }

    public void reportReceived(InternalChunk chunk, int status) {
        String sessionId = getSessionId(chunk);
        MsrpSession session = sessions.get(sessionId);
        if (session == null) {
            logger.warning("Session not found: " + sessionId);
            return;
        }
        session.reportReceived(chunk, status);

    }

    public void responseReceived(String transactionId, int statusCode) {
        logger.info("Not Implemented. " + transactionId + " - " + statusCode);

    }

    /**
     * The calling application forced to cancel the message.
     *
     * @param messageId
     */
    public void cancel(String messageId) {
        // A message id that is not active, queued or a candidate is ignored silently by the queue.
        if (senderTask != null) {
            senderTask.cancel(messageId);
        }
    }

    public static String getSessionId(InternalChunk chunk) {
        return getSessionId(chunk, false);
    }
    /**
     * The session id is a unique identified from the path URI which is mandatory.
     * @param chunk
     * @param outgoing true to take the id from the From-Path, false from the To-Path
     * @return the session id
     */
    public static String getSessionId(InternalChunk chunk, boolean outgoing) {
        if (outgoing) {
            return MSRPSdp.getPathId(chunk.getFromPath());
        } else {
            return MSRPSdp.getPathId(chunk.getToPath());
        }
    }
}
