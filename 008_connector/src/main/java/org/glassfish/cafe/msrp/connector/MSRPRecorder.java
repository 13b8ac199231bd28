package org.glassfish.cafe.msrp.connector;

import java.io.OutputStream;
import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.MediaEventListener;
import javax.media.mscontrol.MediaSession;
import javax.media.mscontrol.MsControlException;
import javax.media.mscontrol.Parameters;
import javax.media.mscontrol.mediagroup.MediaGroup;
import javax.media.mscontrol.mediagroup.Player;
import javax.media.mscontrol.mediagroup.Recorder;
import javax.media.mscontrol.mediagroup.RecorderEvent;
import javax.media.mscontrol.resource.RTC;

import org.glassfish.cafe.msrp.common.MSRPConstants;
import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.common.UUIDUtil;

/**
 * Simple implementation of the Recorder interface.<br>
 * If record() is given a parameter map (under Player.FILE_FORMAT) containing<br>
 * an OutputStream under the key "stream", received message data is written<br>
 * to that stream and listeners are notified at the end of each message.<br>
 * Otherwise the path of the <code>uri</code> is sent to the connection.<br>
 */
public class MSRPRecorder implements Recorder,MSRPMessageListener,MSRPConstants {
    private MSRPLog log =  MSRPLog.getConnectorLog();
    private Logger logger = log.getLogger();
    private MSRPMediaGroup mediaGroup;
    private String callId;
    private Set <MediaEventListener<RecorderEvent>> listeners;
    Map<String, Object> parameters;
    OutputStream    mediaOutput;

    public MSRPRecorder(MSRPMediaGroup mediaGroup) {
        this.mediaGroup = mediaGroup;
        // Random id for this recorder. Only signals carrying this id are handled in onMessage, and
        // stop releases it.
        this.callId = UUIDUtil.randomUUID(8,true);
        this.listeners =new HashSet();
        if (log.isFinerLevel()) {
            logger.finer("Recorder " + this + " created");
        }
    }

    /**
     * Starts recording. The Parameters entry Player.FILE_FORMAT holds a map<br>
     * which may contain an OutputStream under "stream" and a Boolean under<br>
     * "isMessageProcessor". If a stream is given, the uri is not used and<br>
     * the recorder registers itself to receive the message data.<br>
     * RTCs are ignored.<br>
     */
    @Override
    public void record(URI uri, RTC[] rtcs, Parameters params) throws MsControlException {
        boolean isMessageProcessor = false;
        if (params != null) {
            // Kept in a field because onMessage writes "sender" into this same map at each end of
            // message, so the caller can read it back.
            parameters = (Map<String,Object>)params.get(Player.FILE_FORMAT);
            mediaOutput = (OutputStream)parameters.get("stream");
            Object flag = parameters.get("isMessageProcessor");
            // A missing flag counts as false.
            isMessageProcessor = flag != null ? (Boolean)flag : false;
        }

        if (log.isFinerLevel()) {
            logger.finer("MSRPRecorder " + this + " started. Uri = " + uri + ", Stream = " +
                    mediaOutput);
        }

        MSRPSignal signal = null;
        // Without a stream, the uri path is sent in the signal and no listener is registered, so
        // onMessage receives nothing.
        if (mediaOutput == null) {
            signal = new MSRPSignal(mediaGroup.getConfId(), callId, uri.getPath(), isMessageProcessor);
        } else {
            // Registered before the signal is sent, so replies to it can already reach onMessage.
            mediaGroup.getConnection().registerListener(this);
            signal = new MSRPSignal(mediaGroup.getConfId(), callId, null, isMessageProcessor);
        }
        mediaGroup.getConnection().send(signal);
    }

    @Override
    public void stop() {
        // Releases this recorder's call id, then stops receiving signals for it.
        MSRPSignal signal = new MSRPSignal(mediaGroup.getConfId(),
                                                     callId,
                                                     "release");
        mediaGroup.getConnection().send(signal);
        mediaGroup.getConnection().unregisterListener(this);
        if (log.isFinerLevel()) {
            logger.finer("MSRPRecorder " + this + " stopped");
        }
    }

    @Override
    public void addListener(MediaEventListener<RecorderEvent> listener) {
        listeners.add(listener);
    }

    @Override
    public MediaGroup getContainer() {
        return mediaGroup;
    }

    @Override
    public void removeListener(MediaEventListener<RecorderEvent> listener) {
        listeners.remove(listener);
    }

    @Override
    public MediaSession getMediaSession() {
        return mediaGroup.getMediaSession();
    }

    @Override
    public void onMessage(MSRPSignal message) {
        // The connection may have other listeners. Signals for other call ids are ignored.
        if (!message.getCallID().equals(callId)) return;
        if (log.isFinerLevel()) {
            logger.finer("MSRPRecorder.onMessage message received = " + message);
        }
        String command = message.getCommand();
        byte [] data = message.getData();
        try {
            // Data without "endofmessage" is appended to the stream. "endofmessage", or a signal
            // with no data, ends the message: the sender is stored, the stream is flushed and
            // every listener gets a PAUSED event.
            if (data != null && !"endofmessage".equals(command)) {
            	mediaOutput.write(data);
            } else {
                parameters.put("sender", message.getSender());
                mediaOutput.flush();
                MSRPRecorderEvent evt = new MSRPRecorderEvent(this,
                        RecorderEvent.PAUSED);
                for (MediaEventListener listener : listeners) {
                    listener.onEvent(evt);
                }
            }
        } catch (Exception ex) { logger.log(Level.WARNING, ex.getMessage(), ex);}
    }
}
