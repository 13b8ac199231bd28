package org.glassfish.cafe.msrp.server.transport.io;

import java.util.Date;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.constants.ImsMsrpConstants;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.MsrpMessage;
import org.glassfish.cafe.msrp.server.session.MsrpConference;
import org.glassfish.cafe.msrp.server.session.MsrpRecorder;
import org.glassfish.cafe.msrp.server.session.MsrpConferenceManager;
import org.glassfish.cafe.msrp.server.transport.socket.SendQueueManager;

/**
 * Takes the messages queued for a recorder session and writes each through the recorder:
 * begin with its sender, date and type, record its data, end. A message whose chunks have not all
 * arrived goes back on the queue and carries on when they do. The recorder is closed when the
 * task ends.
 */
public class MsrpRecorderTask extends Thread {

    private MSRPLog log = MSRPLog.getServerLog();

    private Logger logger = log.getLogger();

    private SendQueueManager queue;

    private MsrpRecorder recorder;

    private String confId;

    private volatile boolean running = true;

    public MsrpRecorderTask(SendQueueManager queue, MsrpRecorder recorder, String confId) {
        this.queue = queue;
        this.recorder = recorder;
        this.confId = confId;
    }

    @Override
    public void run() {
        MsrpMessage current = null;
        try {
            while (running) {
                MsrpMessage msg = queue.getNewActiveMessage();
                if (msg != current) {
                    InternalChunk chunk = msg.getFirstChunk();
                    String date = chunk.getCpimDateTime() != null ? chunk.getCpimDateTime() : new Date().toString();
                    recorder.begin(getSender(chunk), date, chunk.getContentType(),
                            ImsMsrpConstants.TEXT_PLAIN.equals(chunk.getContentType()));
                }
                while (running && msg.hasMoreData() && !msg.isCancelled()) {
                    byte[] data = msg.getNextDataChunk();
                    if (data != null && data.length > 0) {
                        recorder.record(data);
                    }
                }
                if (msg.isFinished() || msg.isCancelled()) {
                    recorder.end();
                    current = null;
                } else if (running) {
                    current = msg;
                    queue.scheduleForSending(msg);
                }
            }
        } catch (InterruptedException ex) {
            if (log.isFinerLevel()) logger.finer("MsrpRecorderTask of conference " + confId + " ended");
        } finally {
            recorder.close();
        }
    }

    /**
     * Stops the task: a message still being written is cut short, and the recorder is closed.
     */
    public void end() {
        running = false;
        interrupt();
    }

    /**
     * The CPIM From, else the user of the conference session whose path the message came from.
     */
    private String getSender(InternalChunk chunk) {
        if (chunk.getCpimFrom() != null) {
            return chunk.getCpimFrom();
        }
        String fromPath = chunk.getFromPath().trim();
        MsrpConference conference = MsrpConferenceManager.get().getConference(confId);
        String userId = conference.getUserId(fromPath);
        // A relayed chunk's From-Path starts with the hop added on the way; the sender's own is last.
        return (userId != null) ? userId : conference.getUserId(fromPath.substring(fromPath.lastIndexOf(' ') + 1));
    }
}
