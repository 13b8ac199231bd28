package org.glassfish.cafe.msrp.server.session;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPSdp;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.common.UUIDUtil;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.StreamedMsrpMessage;
import org.glassfish.cafe.msrp.server.transaction.MsrpInternalTransaction;

/** This type of session plays an instant message to the other participants
 * of a conference. Data received through signals is streamed to every recipient
 * until the end of the message, after which the session removes itself.
 */
public class MsrpPlayerSession extends MsrpSession {
    Map<MsrpSession, PipedOutputStream> recipients =
            new HashMap<MsrpSession, PipedOutputStream>();
    StreamedMsrpMessage msg;
    
    protected MsrpPlayerSession(MSRPSignal signal, Connection raConnection) {
        super(signal.getCallID(), signal.getConfId(), raConnection);
        // Create a PipedInputStream for every recipient in the conference
        // and send it as an MsrpInternalTransaction
        MsrpConference conf = MsrpConferenceManager.get().getConference(this.getConfId());
        Map<String, MsrpSession> sessions = conf.getSessions();
        for(MsrpSession session : sessions.values()) {
            if(session != this && !session.isMessageProcessor()){
                // skip this session and message processors.
                try {
                    String userId = session.getUserId();
                    if(userId != null && userId.equals(signal.getSender())) {
                        logger.finer("MSRPPlayerSession Skipping " + userId);
                        continue;
                    }
                    PipedOutputStream out = new PipedOutputStream();
                    PipedInputStream in = new PipedInputStream(out, 2048);
                    this.recipients.put(session, out);
                    String cType = signal.getContentType();
                    if(cType == null) {
                        // Use "text/plain" as default.
                        cType = "text/plain";
                    }
                    String msgId = UUIDUtil.randomUUID(8, false);
                    MsrpInternalTransaction chunk =
                            new MsrpInternalTransaction(in, cType, signal.getPacketSize(),
                            signal.getSender(), signal.getConfId(), msgId);
                    logger.finer("InitiatorSDP Type = " + signal.getInitiatorSDP().getType());
                            boolean cpimWrapped =MSRPSdp.Type.IM.equals(signal.getInitiatorSDP().getType()) && "text/plain".equals(cType);
                    chunk.setCpimWrapped(cpimWrapped);
                    session.sendChunk(chunk);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public MSRPSignal handleSignal(MSRPSignal signal) {
        if(signal.getCommand().equals("release")) {
            // the recipients' messages end with what was played so far
            for (OutputStream out : recipients.values()) {
                try {
                    out.close();
                } catch(IOException ex) {
                    logger.warning("MSRPPlayerSession failed to end a recipient's message: " + ex.getMessage());
                }
            }
            release();
            return null;
        }
        if(signal.getURI() == null) {
            // its a MSRP message chunk
            byte[] data = signal.getData();
            boolean eof = (signal.getPacketSize() == -1) || data == null;
            try {
                for (OutputStream out : recipients.values()) {
                    if(eof) {
                        out.flush();
                        out.close();
                    }else {
                        // a recipient that is gone must not keep the packet from the others
                        try {
                            out.write(data, 0, signal.getPacketSize());
                        } catch(IOException ex) {
                            logger.warning("MSRPPlayerSession failed to play to a recipient: " + ex.getMessage());
                        }
                    }
                }
                if(eof) {
                    for(MsrpSession recipient : recipients.keySet()) {
                        // block if pending messages are not delivered
                        recipient.finish();
                    }
                    // remove player session
                    MSRPSignal eomSignal = new MSRPSignal("endofmessage", this.getConfId(), getId(), signal.getSender(),
                            null, -1, null);
                    this.getRAConnection().send(eomSignal);
                    MsrpConference conf = MsrpConferenceManager.get().getConference(this.getConfId());
                    conf.removeSession(this.getId());
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    public void sendChunk(InternalChunk chunk) {
        // Ignore received message.
        // Sending not supported for PlayerSession
    }
}
