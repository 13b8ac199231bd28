package org.glassfish.cafe.imscore.impl.core.media;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Joinable;
import javax.media.mscontrol.JoinableStream;
import javax.sdp.MediaDescription;
import javax.sdp.SdpException;
import javax.sdp.SdpFactory;
import javax.sdp.SessionDescription;

import org.glassfish.cafe.imscore.api.core.media.ImsStreamAudioMedia;
import org.glassfish.cafe.imscore.impl.core.ImsSessionImpl;

/**
 * Class wrapping the NetworkConnection's audio media.
 */
public class ImsStreamAudioMediaImpl extends ImsMediaImpl implements ImsStreamAudioMedia {

    private static final Logger logger =
            Logger.getLogger(ImsStreamAudioMediaImpl.class.getName());

    /**
     * Outbound.
     * @param session - parent session ..
     * @param sdp - uses this constructor to create dummy audio
     * @param direction - Direction of Operation ..
     */
    public ImsStreamAudioMediaImpl(final ImsSessionImpl session, final SessionDescription sdp, final Direction direction) {
        // Builds an RTP/AVP audio m-line with port 1 and no formats, and appends it to the session
        // SDP.
        super(session);
        try {

            // Add a dummy media description....
            String[] formats = new String[]{};
            MediaDescription md = SdpFactory.getInstance().createMediaDescription(
                    "audio", MEDIA_SERVER_CONTROL_PORT, 1, "RTP/AVP", formats);

            sdp.getMediaDescriptions(true).add(md);
            setMediaDescription(md);
            // Must follow setMediaDescription, because writing the direction attribute needs the
            // description. It also sets the state to INACTIVE.
            setDirection(direction);
        } catch (SdpException e) {
            // On failure the media keeps no description.
            logger.log(Level.WARNING, "Unable to add MediaDescription." + e);
        }
    }

    /**
     * Inbound.
     * @param session - parent session ..
     * @param md - uses this constructor to create stream handle
     */
    public ImsStreamAudioMediaImpl(final ImsSessionImpl session, final MediaDescription md) {
        // The port is forced to 1 by the superclass constructor.
        super(session, md);
    }

    @Override
    public void join(Joinable.Direction mode) {
        // Joins only the audio stream of the NetworkConnection.
        join(mode, JoinableStream.StreamType.audio);
    }

    @Override
    public String toString() {
        return "ImsMedia: Streamed AUDIO" + super.toString();
    }
}
