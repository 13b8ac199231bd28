/*
 * Base for the media streams of an IMS session, pairing one SDP media description with a state and
 * a direction, plus a source and a target list that are joined to the session's NetworkConnection.
 * setMediaDescription reads the port and the direction flag from a description, while setDirection
 * writes the flag back and resets the state to INACTIVE. join() acts on the state. INACTIVE joins
 * the source for receiving and the targets for sending through the subclass's join(mode), which
 * picks the stream type and calls the protected join(mode, type). DELETED unjoins the source and
 * targets from the audio and video streams.
 */
package org.glassfish.cafe.imscore.impl.core.media;

import gov.nist.javax.sdp.fields.AttributeField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Joinable;
import javax.media.mscontrol.JoinableStream;
import javax.media.mscontrol.MscontrolException;
import javax.media.mscontrol.networkconnection.NetworkConnection;
import javax.sdp.Attribute;
import javax.sdp.Media;
import javax.sdp.MediaDescription;
import javax.sdp.SdpException;
import javax.sdp.SdpParseException;

import org.glassfish.cafe.imscore.api.core.media.ImsMedia;
import org.glassfish.cafe.imscore.impl.core.ImsSessionImpl;
import org.glassfish.cafe.util.Log;

/**
 * Abstract class from which all Ims media classes are implemented/inherited.
 *
 */
public abstract class ImsMediaImpl implements ImsMedia {
    /**
     * Port written into every description created or received here. Being nonzero, it keeps
     * setMediaDescription from marking the media DELETED, which it does for port 0.
     */
    public static final int MEDIA_SERVER_CONTROL_PORT = 1;

    /**
     * Value-less direction attributes, written by updateMediaDescription and recognised by
     * setMediaDescription.
     */
    private static final String SENDRECV = "sendrecv";
    private static final String SENDONLY = "sendonly";
    private static final String RECVONLY = "recvonly";
    private static final String INACTIVE = "inactive";

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." + ImsMediaImpl.class.getName());

    /**
     * Joined only by join(RECV) and unjoined only when the state is DELETED.
     */
    private javax.media.mscontrol.Joinable source;
    /**
     * Each entry is joined by join(SEND). Entries are unjoined by removeTarget and, when DELETED,
     * by unjoin.
     */
    private List<javax.media.mscontrol.Joinable> target = new LinkedList<javax.media.mscontrol.Joinable>();

    protected ImsSessionImpl session;

    private ImsMedia.State mediaState = ImsMedia.State.INACTIVE;
    private ImsMedia.Direction mediaDirection = ImsMedia.Direction.INACTIVE;

    /**
     * Null until setMediaDescription runs. updateMediaDescription and addAttribute dereference it
     * without a check.
     */
    private MediaDescription mediaDescription;
    /** Local port */
    private int localPort;

    /**
     * Leaves the session and description null, so join, removeTarget and the SDP methods need them
     * set before use.
     */
    public ImsMediaImpl() {
    }

    public ImsMediaImpl(ImsSessionImpl session, MediaDescription md) {
        try {
            // The received port is overwritten with 1 before setMediaDescription reads it back, so
            // an incoming port of 0 does not mark the media DELETED unless this call fails.
            md.getMedia().setMediaPort(MEDIA_SERVER_CONTROL_PORT);
        } catch (SdpException e) {
            logger.log(Level.WARNING, "Unable to set default port. ", e);
        }
        setMediaDescription(md);
        this.session = session;
    }

    public ImsMediaImpl(ImsSessionImpl session) {
        this.session = session;
    }

    public Direction getDirection() {
        return mediaDirection;
    }

    public State getState() {
        return mediaState;
    }

    public void setDirection(Direction direction) {

        // Allowed from INACTIVE or ACTIVE. Either way the state drops to INACTIVE, so the next
        // join() joins again. Any other state, such as DELETED, throws.
        switch (mediaState) {
            case INACTIVE:
            case ACTIVE:
                mediaDirection = direction;
                mediaState = State.INACTIVE;
                updateMediaDescription(direction);
                break;
            default:
                throw new IllegalStateException("Cannot change media direction in state " + mediaState);
        }
    }

    /**
     * Update sdp description with new direction.
     */
    protected void updateMediaDescription(Direction direction) {
        assert mediaDescription != null;
        try {
            // All four flags are cleared before one is added, so a change replaces the direction
            // rather than adding to it. The flag carries no value, e.g. sendonly for SEND, which
            // is the form setMediaDescription recognises.
            mediaDescription.removeAttribute(RECVONLY);
            mediaDescription.removeAttribute(SENDONLY);
            mediaDescription.removeAttribute(SENDRECV);
            mediaDescription.removeAttribute(INACTIVE);

            AttributeField attr = createAttr(directionToString(direction), null);
            mediaDescription.addAttribute(attr);
        } catch (SdpException e) {
            logger.log(Level.WARNING, "Unable to update direction in media description.", e);
        }
    }

    public void delete() {
        // Only the state changes here. The streams are unjoined when join() is next called.
        mediaState = State.DELETED;
    }

    public String directionToString(Direction direction) {
        String result = null;
        // Maps RECEIVE to recvonly, SEND to sendonly, SEND_RECEIVE to sendrecv and INACTIVE to
        // inactive, the same names setMediaDescription parses back.
        switch (direction) {
            case INACTIVE:
                result = new String(INACTIVE);
                break;
            case RECEIVE:
                result = new String(RECVONLY);
                break;
            case SEND:
                result = new String(SENDONLY);
                break;
            case SEND_RECEIVE:
                result = new String(SENDRECV);
                break;
            default:
                throw new IllegalStateException("");
        }
        return result;
    }

    /**
     * Retrieves the media description for this stream.
     * @return MediaDescription.
     */
    public MediaDescription getMediaDescription() {
        return mediaDescription;
    }

    /**
     * Adds an attribute to include in generated sdp.
     * @param name  name of attribute
     * @param value  value of attribute
     */
    public void addAttribute(String name, String value) {
        try {
            // Needs a description to be set. A null value gives a flag attribute without a value.
            AttributeField attr = createAttr(name, value);
            mediaDescription.addAttribute(attr);
        } catch (SdpException e) {
            logger.log(Level.WARNING, "Unable to update direction in media description.", e);
        }
    }

    protected void setMediaDescription(MediaDescription mediaDescription) {
        this.mediaDescription = mediaDescription;
        try {
            Media media = mediaDescription.getMedia();
            if (media != null) {
                // A port of 0 marks the media DELETED. Otherwise the state is left alone, so an
                // earlier DELETED is not cleared by a later description.
                localPort = media.getMediaPort();
                if (localPort == 0) {
                    mediaState = State.DELETED;
                }
            }
            // Only value-less attributes count as direction flags, and the last one found wins;
            // with none, the direction keeps its previous value. Example: sendrecv plus
            // accept-types:text/plain gives SEND_RECEIVE.
            Vector<Attribute> attrs = mediaDescription.getAttributes(false);
            if (attrs != null) {
                for (Attribute attr : attrs) {
                    if (attr.getValue() == null) {
                        if (INACTIVE.equals(attr.getName())) {
                            mediaDirection = Direction.INACTIVE;
                        } else if (RECVONLY.equals(attr.getName())) {
                            mediaDirection = Direction.RECEIVE;
                        } else if (SENDONLY.equals(attr.getName())) {
                            mediaDirection = Direction.SEND;
                        } else if (SENDRECV.equals(attr.getName())) {
                            mediaDirection = Direction.SEND_RECEIVE;
                        }
                    }
                }
            }
        } catch (SdpParseException e) {
            logger.log(Level.WARNING, "Incorrect mediaDescription.", e);
            // A description that cannot be read is handled like one with port 0.
            mediaState = State.DELETED;
        }

    }

    /**
     * Unlike setDirection, this setter skips the state check.
     */
    public void setMediaState(State mediaState) {
        this.mediaState = mediaState;
    }

    public void setMediaDirection(Direction mediaDirection) {
        // Changes only the field, leaving the SDP flag as it was, unlike setDirection.
        this.mediaDirection = mediaDirection;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        // Not written to the SDP. A later setMediaDescription overwrites it with the description's
        // port.
        this.localPort = localPort;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nDirection: " + directionToString(mediaDirection));
        return sb.toString();
    }

    public void setSource(javax.media.mscontrol.Joinable aSource) {
        if (logger.isLoggable(Level.INFO)) {
            logger.info("Setting source as:" + aSource);
        }
        // Setting the source joins nothing by itself. It takes effect on the next join() while
        // INACTIVE.
        source = aSource;
    }

    /**
     * Sets the target to be a joinable,
     * replacing any other targets.
     *
     * @param aTarget the target joinable for
     *                the send part of the join
     */
    public void setTarget(javax.media.mscontrol.Joinable aTarget) {
        // iterate over a copy, removeTarget modifies the list
        for (javax.media.mscontrol.Joinable targ : new ArrayList<javax.media.mscontrol.Joinable>(target)) {
            // Each old target is unjoined from the session's joinable as it is removed, and the
            // list then holds only aTarget.
            removeTarget(targ);
        }
        target.clear();
        target.add(aTarget);
    }

    /**
     * Adds an additional target to the list.
     *
     * @param aTarget the target joinable for
     *                the send part of the join
     */
    public void addTarget(javax.media.mscontrol.Joinable aTarget) {
        // No duplicate check and no join here. The target is joined on the next join() while
        // INACTIVE, once per list entry.
        target.add(aTarget);
    }

    /**
     * Removes the target if it exists.
     *
     * @param aTarget the target joinable to remove
     */
    public void removeTarget(javax.media.mscontrol.Joinable aTarget) {
        // Removes the first equal entry, then unjoins aTarget from the session's joinable even if
        // it was not in the list. A failed unjoin is only logged, and the entry stays removed.
        target.remove(aTarget);
        javax.media.mscontrol.Joinable joinableNC = session.getJoinable();
        if (joinableNC != null) {
            try {
                aTarget.unjoin(joinableNC);
            } catch (MscontrolException e) {
                logger.log(Level.WARNING, "Removing target fails", e);
            }
        }
    }

    public javax.media.mscontrol.Joinable getSource() {
        return source;
    }

    /**
     * Returns the targets.
     *
     * @return list of targets.
     */
    public List<javax.media.mscontrol.Joinable> getTarget() {
        // Returns the internal list itself, so changes made by callers affect later joins and
        // unjoins.
        return target;
    }

    /**
     * Join Media to/from NetworkConnection.
     * A derived class defines which StreamType is joined.
     *
     * @param mode joining mode
     *
     * @see javax.media.mscontrol.Joinable
     */
    public abstract void join(Joinable.Direction mode);

    /**
     * Join Media to/from NetworkConnection.
     * A derived class defines which StreamType is joined.
     *
     * @param mode    the direction to use in the join operation
     * @param type    the type of stream to join
     */
    protected void join(Joinable.Direction mode, JoinableStream.StreamType type) {
        javax.media.mscontrol.Joinable joinable = session.getJoinable();

        if (logger.isLoggable(Level.INFO)) {
            logger.info("" + type + "," + mode + ": Join " + joinable);
        }

        // Only a NetworkConnection is joined. Any other joinable, or none, makes this call do
        // nothing.
        if (joinable instanceof NetworkConnection) {
            try {
                JoinableStream stream = ((NetworkConnection) joinable).getJoinableStream(type);
                if (stream != null) {
                    // RECV joins the stream with the source; SEND and DUPLEX join it with each
                    // target in list order. An MscontrolException on one target stops the
                    // remaining ones.
                    switch (mode) {
                        case RECV:
                        // mediaServer receive from this stream.
                            stream.join(mode, getSource());
                            break;
                        case SEND: // mediaServer send to this stream.
                        case DUPLEX:
                            List<javax.media.mscontrol.Joinable> targets = getTarget();
                            for (javax.media.mscontrol.Joinable targ : targets) {
                                stream.join(mode, targ);
                            }
                            break;
                    }
                } else {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.finer("Stream not found: " + type);
                    }
                }

            } catch (MscontrolException exception) {
                logger.log(Level.WARNING, "Unable to join media.", exception);
            }
        }
    }

    /**
     * Join Media to/from NetworkConnection.
     * Joins source and targets when inactive, unjoins the source
     * when deleted.
     */
    public void join() {
        // INACTIVE joins, ACTIVE does nothing, DELETED unjoins, and any other state throws.
        switch (getState()) {
            case INACTIVE:
                joinStream();
                break;
            case ACTIVE:
                break;
            case DELETED:
                unjoin();
                break;
            default:
                throw new IllegalStateException("Join not expected in state: " + getState());
        }
    }

    private void joinStream() {
        // Goes through the subclass's join(mode), so the stream type comes from the subclass. RECV
        // runs before SEND, and each is skipped with an info log when nothing is set.
        if (source != null) {
            join(Joinable.Direction.RECV);
        } else {
            if (logger.isLoggable(Level.INFO)) {
                logger.info("No source defined.");
            }
        }

        if (target != null && target.size() > 0) {
            join(Joinable.Direction.SEND);
        } else {
            if (logger.isLoggable(Level.INFO)) {
                logger.info("No target defined.");
            }
        }
    }

    private void unjoin() {
        javax.media.mscontrol.Joinable joinable = session.getJoinable();

        if (joinable instanceof NetworkConnection) {
            try {
                // Only the audio and video streams are unjoined, from the source, if any, and from
                // each target.
                List<javax.media.mscontrol.Joinable> joined = new ArrayList<javax.media.mscontrol.Joinable>(target);
                // The source is added to a copy, so the live target list is not changed.
                if (source != null) {
                    joined.add(source);
                }
                // A stream the connection lacks is skipped. An MscontrolException on any unjoin
                // stops the remaining ones, including the whole video pass.
                JoinableStream stream = ((NetworkConnection) joinable).getJoinableStream(JoinableStream.StreamType.audio);

                if (stream != null) {
                    for (javax.media.mscontrol.Joinable other : joined) {
                        stream.unjoin(other);
                    }
                }

                stream = ((NetworkConnection) joinable).getJoinableStream(JoinableStream.StreamType.video);

                if (stream != null) {
                    for (javax.media.mscontrol.Joinable other : joined) {
                        stream.unjoin(other);
                    }
                }

            } catch (MscontrolException exception) {
                logger.log(Level.WARNING, "Unable to unjoin media.", exception);
            }
        }
    }

    /**
     * Creates an Attribute-field.
     *
     * @param name name to set to attribute
     * @param value value to set in attribute
     * @return AttributeField i.e. the field to be added to the SDP
     * @throws javax.sdp.SdpException
     */
    protected AttributeField createAttr(final String name, final String value) throws SdpException {
        AttributeField af = new AttributeField();
        af.setName(name);
        // A null value leaves the attribute without a value, producing a flag such as sendrecv
        // instead of name:value.
        if(value != null) {
            af.setValue(value);
        }
        return af;
    }

}
