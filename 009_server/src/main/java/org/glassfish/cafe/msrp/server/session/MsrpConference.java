package org.glassfish.cafe.msrp.server.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.MsrpWrapChunk;

public class MsrpConference {

    private MSRPLog log = MSRPLog.getServerLog();
    private Logger logger = log.getLogger();
    private String confId;
    private ConcurrentHashMap<String, MsrpSession> sessions =
            new ConcurrentHashMap<String, MsrpSession>();

    public MsrpConference(String confId) {
        this.confId = confId;
    }

    public MsrpSession getSession(MSRPSignal signal, Connection raConnection) {
        if (signal.getCallID() == null) {
            return null;
        }
        String callId = signal.getCallID();
        MsrpSession session = sessions.get(callId);
        if (session == null) {
            sessions.putIfAbsent(callId, MsrpSession.createSession(signal, raConnection));
            session = sessions.get(callId);
            if (log.isFinerLevel()) logger.finer("Created MsrpSession " + session);
        }
        return session;
    }

    public MsrpSession removeSession(String callId) {
        MsrpSession session = sessions.remove(callId);
        if (log.isFinerLevel()) logger.finer("Removed MsrpSession " + session + " from MsrpConference " + this);
        return session;
    }

    public String getId() {
        return this.confId;
    }

    public Map<String, MsrpSession> getSessions() {
        return this.sessions;
    }

    /**
     * Called by MsrpSession when a chunk's content has been received.
     * The chunk goes to the first message processor if there is one,
     * otherwise to every session of the conference.
     */
    public void notifyContentReceived(InternalChunk chunk) {
        // First find out if there is any session with isMessageProcessor set.
        for (MsrpSession session : sessions.values()) {
            if (session.isMessageProcessor()) {
                if (log.isFinerLevel()) logger.finer
                        ("Message is intercepted and processed by " + session);
                session.sendChunk(chunk);
                // dont send to the rest of the sessions.
                return;
            }
        }
        // No message processor found. Send to rest of the session.
        for (MsrpSession session : sessions.values()) {
            session.sendChunk(new MsrpWrapChunk(chunk));
        }
    }

    @Override
    public String toString() {
        return super.toString() + " with id = " + this.confId;
    }

    public String getUserId(String inboundFromPath) {
        for (MsrpSession session : sessions.values()) {
            if (inboundFromPath.equals(session.getToPath())) {
                return session.getUserId();
            }
        }
        return null;
    }
}
