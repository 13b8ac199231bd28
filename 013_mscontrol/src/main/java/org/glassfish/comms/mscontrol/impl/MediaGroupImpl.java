/*
 * Implements a media group over a bridge connection. It registers itself on that connection's
 * reader thread and turns incoming bridge messages into player, recorder and signal detector
 * actions. The Configuration given at construction decides which of these resources can be
 * obtained. Each resource is created on first request and then reused. Joined objects are kept in
 * a list, and addJoinee also records the conference or call id of a joined mixer or network
 * connection. release hands the parent session to the bridge connection to close.
 */
package org.glassfish.comms.mscontrol.impl;

import com.sun.voip.client.connector.impl.VoiceBridgeConnection;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Configuration;
import javax.media.mscontrol.MediaConfig;
import javax.media.mscontrol.MediaObject;
import javax.media.mscontrol.MediaSession;
import javax.media.mscontrol.MsControlException;
import javax.media.mscontrol.Parameter;
import javax.media.mscontrol.Parameters;
import javax.media.mscontrol.join.JoinEventListener;
import javax.media.mscontrol.join.Joinable;
import javax.media.mscontrol.join.JoinableStream;
import javax.media.mscontrol.mediagroup.MediaGroup;
import javax.media.mscontrol.mediagroup.Player;
import javax.media.mscontrol.mediagroup.Recorder;
import javax.media.mscontrol.mediagroup.signals.SignalDetector;
import javax.media.mscontrol.mediagroup.signals.SignalGenerator;
import javax.media.mscontrol.mixer.MediaMixer;
import javax.media.mscontrol.networkconnection.NetworkConnection;
import javax.media.mscontrol.resource.Action;
import javax.media.mscontrol.resource.AllocationEventListener;

import org.glassfish.comms.mscontrol.jvb.BridgeMessage;
import org.glassfish.comms.mscontrol.jvb.BridgeMessageListener;
import org.glassfish.comms.mscontrol.jvb.impl.BridgeManagedConnectionImpl;
import org.glassfish.cafe.util.Log;

public class MediaGroupImpl implements MediaGroup, BridgeMessageListener {

    static Log log = Log.getJvbRALog();
    static Logger logger = log.getLogger();
    private MediaSession parentMs;
    /**
     * Kept as the bridge managed implementation so that its reader thread and closeConnection can
     * be reached.
     */
    private BridgeManagedConnectionImpl vbc;
    private Parameters parameterMap = new ParametersImpl();
    private Recorder _recorder = null;
    private Player _player = null;
    private SignalDetector _signalDetector = null;
    private SignalGenerator _signalGenerator = null;
    private MediaConfig mediaConfig;
    ArrayList<JoinableStream> joinableStreamList = new ArrayList<JoinableStream>(3);
    /**
     * Objects joined to this group. join and addJoinee fill it, and unjoin and removeJoinee empty
     * it; the initial capacity is 3.
     */
    ArrayList<Joinable> joinableList = new ArrayList<Joinable>(3);
    private Configuration configuration;
    private String containerId;
    /**
     * Set from a mixer passed to addJoinee and cleared when a mixer is removed.
     */
    private String conferenceId = null;
    /**
     * Set from a network connection passed to addJoinee.
     */
    private String callId = null;

    /**
     * Copies params into its own map and leaves configuration null. With a null configuration,
     * getPlayer and getSignalDetector succeed and getRecorder throws. Once the listener is
     * registered, onMessage may run on the reader thread, even before the constructor returns.
     */
    public MediaGroupImpl(VoiceBridgeConnection vbc, MediaSession ms, MediaConfig mediaConfig, Parameters params) {

        this.parentMs = ms;
        this.vbc = (BridgeManagedConnectionImpl) vbc;
        this.mediaConfig = mediaConfig;
        this.parameterMap.putAll(params);
        ((BridgeManagedConnectionImpl) vbc).getReaderThread().addListener(this);

    }

    /**
     * Unlike the MediaConfig constructor, this one copies no params and leaves mediaConfig null,
     * so getConfig returns null.
     */
    public MediaGroupImpl(VoiceBridgeConnection vbc, MediaSession ms, Configuration configuration, Parameters params) {

        this.parentMs = ms;
        this.vbc = (BridgeManagedConnectionImpl) vbc;
        this.configuration = configuration;
        ((BridgeManagedConnectionImpl) vbc).getReaderThread().addListener(this);

    }

    /**
     * Every configuration except SIGNALDETECTOR yields a Player, and so does a group built from a
     * MediaConfig, which has no configuration. It is created on first request and reused after
     * that.
     */
    public Player getPlayer() throws MsControlException {
        if (SIGNALDETECTOR.equals(configuration)) {
            throw new MsControlException("No Player configured for this MediaGroup");
        }
        if (_player == null) {
            _player = new PlayerImpl(this);
        }
        return _player;
    }

    /**
     * Only the two configurations that include a recorder yield one. Any other configuration,
     * including the null one from the MediaConfig constructor, throws.
     */
    public Recorder getRecorder() throws MsControlException {
        if (PLAYER_RECORDER_SIGNALDETECTOR.equals(configuration)
                || PLAYER_RECORDER_SIGNALDETECTOR_SIGNALGENERATOR.equals(configuration)) {
            if (_recorder == null) {
                _recorder = new RecorderImpl(this);
            }
            return _recorder;
        }
        throw new MsControlException("No Recorder configured for this MediaGroup");
    }

    /**
     * Only the PLAYER configuration refuses. Every other configuration, and a null one, gets a
     * detector that is created once and then reused.
     */
    public SignalDetector getSignalDetector() throws MsControlException {
        if (PLAYER.equals(configuration)) {
            throw new MsControlException("No SignalDetector configured for this MediaGroup");
        }

        if (_signalDetector == null) {
            _signalDetector = new SignalDetectorImpl(this);
        }
        return _signalDetector;
    }

    public SignalGenerator getSignalGenerator() throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void stop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public JoinableStream getJoinableStream(JoinableStream.StreamType streamType) throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public JoinableStream[] getJoinableStreams() throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Joinable[] getJoinees(Direction direction) throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Joinable[] getJoinees() throws MsControlException {
        // Passes a length-3 array, so with fewer than three joinees the result still has length 3;
        // one joinee gives [j, null, null]. More than three joinees give a new array of exact
        // size.
        return joinableList.toArray(new Joinable[3]);
    }

    public void join(Direction direction, Joinable joinable) throws MsControlException {
        // The direction is ignored and the joinable is appended even if already present. Unlike
        // addJoinee, no conference or call id is recorded.
        joinableList.add(joinable);
    }

    public void unjoin(Joinable joinable) throws MsControlException {
        // Drops only the first matching entry; a joinable that is not in the list leaves it
        // unchanged.
        joinableList.remove(joinable);
    }

    public void joinInitiate(Direction direction, Joinable joinable, Serializable context) throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void unjoinInitiate(Joinable participant, Serializable context) throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addListener(JoinEventListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeListener(JoinEventListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void triggerAction(Action action) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Parameters createParameters() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Iterator<MediaObject> getMediaObjects() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public <T extends MediaObject> Iterator<T> getMediaObjects(Class<T> arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addListener(AllocationEventListener arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeListener(AllocationEventListener arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public MediaSession getMediaSession() {
        return parentMs;
    }

    public <R> R getResource(Class<R> arg0) throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public MediaConfig getConfig() {
        return mediaConfig;
    }

    public void confirm() throws MsControlException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setParameters(Parameters arg0) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Parameters getParameters(Parameter[] params) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public URI getURI() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void release() {
        vbc.closeConnection(this.getMediaSession());
    }

    /**
     * Runs on the bridge connection's reader thread. DTMF keys go to the signal detector,
     * treatment-done messages to the player, and recorder-stopped messages to the recorder; other
     * codes are ignored. Exceptions are logged here so that none reaches the reader thread.
     */
    public void onMessage(BridgeMessage message) {

        logger.log(Level.FINEST, "onMessage of MediaGroup " + containerId + " :: " + message.toString());
        try {
        switch (message.getCode()) {
            case DTMF_KEY:
                handleDTMFKey(message.getDTMFKey());
                break;
            case TREATMENT_DONE:
                handleTreatmentDone(message.getOptions());
                break;
            case RECORDERSTOPPED:
                handleRecorderDone(message.getCallId());
                break;
        }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error processing message in MediaGroup", e);
        }

    }

    public void onMessage(BridgeManagedConnectionImpl.BridgeResponse brw) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public BridgeManagedConnectionImpl getBMC() {
        return vbc;
    }

    /**
     * The type checks decide which id is recorded. A MediaMixer is cast to MediaMixerImpl and
     * supplies the conference id; a NetworkConnection is cast to NetworkConnectionImpl and
     * supplies the call id. A later mixer overwrites the earlier conference id.
     */
    public void addJoinee(Joinable joinable) {
        this.joinableList.add(joinable);
              if (joinable instanceof MediaMixer){
            conferenceId = ((MediaMixerImpl) joinable).getContainerId();
        }else if (joinable instanceof NetworkConnection){
           callId = ((NetworkConnectionImpl) joinable).getCallId();
        }

    }

    public void removeJoinee(Joinable joinable) {
        this.joinableList.remove(joinable);
        // Removing any mixer clears the conference id; the call id is left as it is.
        if (joinable instanceof MediaMixer){
            conferenceId=null;
        }
    }

    /**
     * Buffers the key in the signal detector, creating the detector on first use. In the PLAYER
     * configuration the lookup throws, and the key is only logged and dropped.
     */
    public void handleDTMFKey(String dTMFKey) {
        try{
        getSignalDetectorInternal().bufferDtmfKey(dTMFKey);
        }catch(MsControlException msce){
          logger.log(Level.SEVERE, msce.getMessage());
        }
    }

    /**
     * Goes through getSignalDetector when no detector exists yet, so the configuration check still
     * applies. The cast matches because getSignalDetector is the only place that assigns the
     * field, and it assigns a SignalDetectorImpl.
     */
    private SignalDetectorImpl getSignalDetectorInternal() throws MsControlException{
            if (_signalDetector == null) {
                return (SignalDetectorImpl)getSignalDetector();
            }
        return (SignalDetectorImpl)_signalDetector;
    }

    /**
     * Turns a finished playback treatment into a player event, creating the player if needed. In
     * the SIGNALDETECTOR configuration getPlayer throws, and the notice is only logged.
     */
    public void handleTreatmentDone(Map<String, String> options) {

logger.log(Level.FINE, "TreatmentDone Notification"+options.values());
        try {
            ((PlayerImpl)getPlayer()).sendPlayerEvent();
        } catch (MsControlException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Turns a recorder stop into a recorder done event; the callId argument is used only for
     * logging. Groups whose configuration has no recorder log the exception instead.
     */
    public void handleRecorderDone(String callId) {
        logger.log(Level.FINEST, "RecorderDone Notification"+callId);
        try {
            ((RecorderImpl)getRecorder()).sendRecorderDoneEvent();
        } catch (MsControlException ex) {
            logger.log(Level.SEVERE, null, ex);
        }
    }
}
