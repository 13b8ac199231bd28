/*
 * Records a conference. Chunks given to sendChunk are queued on a SendQueueManager. A non-release
 * signal hands that queue and a recorder to a new MsrpRecorderTask and starts it. The recorder
 * writes to a file when the signal carries a URI and streams over the RA connection otherwise.
 * Release ends the task and removes the session.
 */
package org.glassfish.cafe.msrp.server.session;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPConstants;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.transport.io.MsrpRecorderTask;
import org.glassfish.cafe.msrp.server.transport.socket.SendQueueManager;

public class MsrpRecorderSession extends MsrpSession implements MSRPConstants {
    
    SendQueueManager queue;
    MsrpRecorderTask recorderTask;
    
    public MsrpRecorderSession(MSRPSignal signal, Connection raConnection) {
        super(signal.getCallID(), signal.getConfId(), raConnection);
        // Taken from the signal, so that MsrpConference.notifyContentReceived can route each chunk
        // only to this recorder instead of to every session.
        this.isMessageProcessor = signal.isMessageProcessor();
        queue = new SendQueueManager();
        if(log.isFinerLevel())   logger.finer("MsrpRecorderSession " + this + " created");
    }
    
    @Override
    public MSRPSignal handleSignal(MSRPSignal signal) {
        if(signal.getCommand().equals("release")) {
            // end the recording
            recorderTask.end();
            // Removes the session from its conference and closes it, which does nothing to a
            // connection because a recorder never seizes one.
            super.release();
            if(log.isFinerLevel())   logger.finer("Finished recording msrp conference " + this.getConfId());
        }else {
            // file name
            String uri = signal.getURI();
            MsrpRecorder recorder = null;
            if(uri == null) {
                // Stream the recorded data over the RA connection
                recorder = new MsrpStreamRecorder(this);
            }else {
                recorder = new MsrpFileRecorder(uri);
            }
            this.recorderTask = new MsrpRecorderTask(this.queue, recorder, this.getConfId());
            this.recorderTask.start();
            if(log.isFinerLevel())   logger.finer("Started recording msrp conference " + this.getConfId() + " at " + uri);
        }
        return null;
    }
    
    @Override
    public void sendChunk(InternalChunk chunk) {
        // No send permit: nothing gives it back, and a player's finish() would wait for it.
        queue.addTransaction(chunk);
    }
}
