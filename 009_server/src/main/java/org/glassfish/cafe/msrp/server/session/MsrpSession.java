package org.glassfish.cafe.msrp.server.session;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPConstants;
import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSdp;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.server.constants.ImsMsrpConstants;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.MSRPMessageEvent;
import org.glassfish.cafe.msrp.server.message.MsrpMessageListener;
import org.glassfish.cafe.msrp.server.transport.socket.TCPConnection;
import org.glassfish.cafe.msrp.server.transport.socket.TcpActiveConnection;
import org.glassfish.cafe.msrp.server.transport.socket.TcpPassiveConnection;

/**
 * An MSRP session of one participant of a conference. It sets up the
 * TCP connection to the end point and relays chunks of the conference
 * to it.
 */
public class MsrpSession implements MSRPConstants, MsrpMessageListener {
    
    protected MSRPLog log = MSRPLog.getServerLog();;
    protected Logger logger = log.getLogger();
    private MSRPSignal remote;
    private MSRPSignal local;
    private TCPConnection connection;
    private Connection raConnection;
    private String callId;
    private String confId;
    private String userId;
    private String sessionId;
    protected boolean isMessageProcessor = false;
    
    private int MAX_MESSAGE_COUNT = Integer.MAX_VALUE/2;
    private Semaphore pendingMessages = new Semaphore(MAX_MESSAGE_COUNT);
    
    /**
     * Creates a player, recorder or plain session depending on the
     * command of the signal.
     */
    public static MsrpSession createSession(MSRPSignal signal, Connection raConnection) {
        if(signal.getCommand().equals("Player")) {
            return new MsrpPlayerSession(signal, raConnection);
        } else if(signal.getCommand().equals("Recorder")) {
            return new MsrpRecorderSession(signal, raConnection);
        } else {
            return new MsrpSession(signal.getCallID(), signal.getConfId(), raConnection);
        }
    }
    
    protected MsrpSession(String callId, String confId, Connection raConnection) {
        this.callId = callId;
        this.confId = confId;
        this.raConnection = raConnection;
        // Compute userId from callId, the part after "__".
        int index = (callId == null) ? -1 : callId.indexOf("__");
        this.userId = (index != -1) ? callId.substring(index + 2) :null;
    }
    
    public String getUserId() {
        return this.userId;
    }
    
    public boolean isMessageProcessor() {
        return this.isMessageProcessor;
    }
    
    public Connection getRAConnection() {
        return raConnection;
    }
    
    public String getId() {
        return this.callId;
    }
    
    public String getConfId(){
        return this.confId;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * Handles a signal from the RA. A release removes the session; otherwise
     * the connection is started, or seized and a local signal with the
     * local SDP is created.
     * @return the local signal, or null on release or when no local port could be bound
     */
    public MSRPSignal handleSignal(MSRPSignal signal) {
        this.remote = signal;
        if(signal.getCommand().equals("release")) {
            // Do clean up
            release();
            return null;
        }
        if(this.connection != null) {
            startConnection();
        } else {
            String conType = signal.getCommand();
            int port = seizeConnection(conType);
            if(port < 0) {
                // no local port: no SDP with a bogus port goes back, and the session is released
                release();
                return null;
            }
            MSRPSdp sdp = "ACTIVE".equalsIgnoreCase(conType)  ? signal.getInitiatorSDP().clone(connection.getIP(), port) :
                signal.getInitiatorSDP().clonePassive(connection.getIP(), port);
            this.sessionId = sdp.getPathId();
            connection.addSession(this);
            this.local = signal.clone(sdp.toString());
        }
        return this.local;
    }
    
    public int seizeConnection(String connType){
        int port = -1;
        try {
            if("ACTIVE".equalsIgnoreCase(connType)) {
                this.connection = new TcpActiveConnection();
                port = this.connection.bindToPort();
            } else {
                this.connection = new TcpPassiveConnection();
                port = this.connection.bindToPort();
                startConnection();
            }
        } catch(IOException ex) {
            logger.warning("Failed to bind a connection for callId = " + callId + ": " + ex.getMessage());
        }
        if(log.isFinerLevel())   logger.finer("seizeConnection, callId = " + callId
                + ", connection = " + connection);
        
        return port;
    }
    
    public String getFromPath() {
        return (local != null && local.getSDP() != null) ? local.getSDP().getPath() : null;
    }
    
    public String getToPath() {
        return (remote != null && remote.getSDP() != null) ? remote.getSDP().getPath() : null;
    }
    
    public void startConnection(){
        try {
            if(log.isFinerLevel())   logger.finer("startConnection callId = " + callId
                    + ", connection = " + connection);
            
            assert connection != null;
            // connect at host/port taken from the remote path
            String remotePathAttribute = this.remote.getSDP().getPath();
            if(connection instanceof TcpActiveConnection) {
                String hostport = remotePathAttribute.substring(7, remotePathAttribute.indexOf("/", 7));
                int i = hostport.indexOf(":");
                String host = hostport.substring(0, i);
                int port = Integer.parseInt(hostport.substring(i+1));
                ((TcpActiveConnection)connection).connect(host, port);
                if(log.isFinerLevel())   logger.finer("TcpActiveConnection callId = " + callId + " connected to "
                        + host + ":" + port);
            } else if(connection instanceof TcpPassiveConnection) {
                ((TcpPassiveConnection)connection).accept();
                if(log.isFinerLevel())   logger.finer("TcpPassiveConnection callId = " + callId
                        + " started accepting");
            }
        } catch (IOException ex) {
            logger.warning("Failed to start the connection of callId = " + callId + ": " + ex.getMessage());
        }
    }
    
    /**
     * Does nothing by default; subclasses may act on received reports.
     */
    public void reportReceived(InternalChunk chunk, int status){
    }
    
    public void notifyContentReceived(InternalChunk chunk) {
        MsrpConference conf = MsrpConferenceManager.get().getConference(confId);
        conf.notifyContentReceived(chunk);
    }

    protected void preSend() {
        pendingMessages.acquireUninterruptibly();
    }
    
    /**
     * Sends a chunk to the end point unless it came from this session, or the session has not
     * yet handled its setup signal: until then it has no local SDP, and with it no session id,
     * connection or path.
     */
    public void sendChunk(InternalChunk chunk) {
        String sessionIdSource = TCPConnection.getSessionId(chunk);
        if(local != null && !sessionId.equals(sessionIdSource)) {
            // one permit a message, given back when it has been sent
            if(chunk.getContinuationFlag() == ImsMsrpConstants.CONTINUATION_FINISHED) preSend();
            // set to-path and from path
            chunk.addFromPath(this.getFromPath());
            chunk.addToPath(this.getToPath());
            this.connection.sendChunk(chunk);
            if(log.isFinerLevel())   logger.finer("Sent MsrpMessage to " + this.getUserId());
        }
    }
    
    /**
     * Cancels all messages and closes the connection.
     */
    public void close() {
        if(log.isFinerLevel())   logger.finer("Closing MSRP session." +this);
        cancel(null);
        if(connection != null) {
            connection.close();
        }
    }
    
    public void cancel(String messageId) {
        if(connection != null) {
            connection.cancel(messageId);
        }
    }
    
    void release() {
        MsrpConferenceManager.get().getConference(this.confId).removeSession(callId);
        close();
    }
    
    @Override
    public String toString() {
        return super.toString()+" with id = "+ this.callId;
    }
    
    public void onEvent(MSRPMessageEvent event) {
        // a finished message gives back its permit.
        if(event.equals(MSRPMessageEvent.FINISHED)) {
            pendingMessages.release();
        }
    }
    
    public void finish() {
        try {
            if(log.isFinerLevel())   logger.finer("MsrpSession waiting to finish sending all the chunks. " + this);
            // Block max 5 seconds till pendingMessages are sent.
            boolean acquired = pendingMessages.tryAcquire(MAX_MESSAGE_COUNT, 5, TimeUnit.SECONDS);
            if(acquired) {
                // release permits to reuse if required in future
                pendingMessages.release(MAX_MESSAGE_COUNT);
                if(log.isFinerLevel()) logger.finer("MsrpSession finished sending all the chunks. " + this);
            } else {
                if(log.isFinerLevel()) logger.finer("MsrpSession failed to finish sending all the chunks. " + this);
            }
        }catch(InterruptedException ex) {
            logger.warning(ex.getMessage());
        }
    }
}
