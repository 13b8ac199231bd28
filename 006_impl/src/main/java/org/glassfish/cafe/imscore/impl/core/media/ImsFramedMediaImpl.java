/*
 * Keeps the accepted content types of a message media stream in the accept-types and
 * accept-wrapped-types attributes of its SDP media description, and lets message/cpim wrapping be
 * switched on or off. Outbound construction appends a new message description with the single
 * format * to the session SDP. Inbound construction strips the path, setup and file attributes
 * from a received description and rewrites its content types. Both constructors then call
 * setAcceptedContentTypes (inbound only when types were found), which, like allowMultiPartyChat,
 * works only while the inherited state is INACTIVE. The allowMultiParty flag decides whether
 * message/cpim is written ahead of the real types, with those types repeated in
 * accept-wrapped-types.
 */
package org.glassfish.cafe.imscore.impl.core.media;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Joinable;
import javax.media.mscontrol.JoinableStream;
import javax.sdp.MediaDescription;
import javax.sdp.SdpException;
import javax.sdp.SdpFactory;
import javax.sdp.SessionDescription;

import org.glassfish.cafe.imscore.api.core.media.ImsFramedMedia;
import org.glassfish.cafe.imscore.impl.core.ImsSessionImpl;
import org.glassfish.cafe.imscore.impl.utils.ValidatorUtil;

/**
 * Concrete class implementing the ImsFramedMedia interface
 */
public class ImsFramedMediaImpl extends ImsMediaImpl implements ImsFramedMedia {

    private static final Logger logger =
            Logger.getLogger(ImsFramedMediaImpl.class.getName());

    /**
     * SDP attribute names. The inbound constructor strips path, setup, file-disposition, file-date
     * and file-icon, and the content-type methods read and write the two accept attributes.
     */
    public static final String ACCEPT_TYPES = "accept-types";
    public static final String ACCEPT_WRAPPED_TYPES = "accept-wrapped-types";
    public static final String PATH = "path";
    public static final String SETUP = "setup";
    public static final String CONNECTION = "connection";
    public static final String FILE_SELECTOR = "file-selector";
    public static final String FILE_TRANSFER_ID = "file-transfer-id";
    public static final String FILE_DISPOSITION = "file-disposition";
    public static final String FILE_DATE = "file-date";
    public static final String FILE_ICON = "file-icon";
    
    /**
     * Wrapper type. Its presence anywhere in accept-types, found by substring search, marks the
     * multi-party layout.
     */
    private static final String MESSAGE_CPIM = "message/cpim";
    
    /**
     * Selects the layout written by setAcceptedContentTypes. The inbound constructor sets it from
     * the received accept-types, and allowMultiPartyChat changes it.
     */
    private boolean allowMultiParty = false;


    /**
     * Outbound.
     * @param session - parent session
     * @param sdp - sdp handle
     * @param direction - Direction of Operation..
     */
    public ImsFramedMediaImpl(final ImsSessionImpl session, final SessionDescription sdp, final Direction direction) {
        super(session);
        try {
            // Add a dummy media description....
            String[] formats = new String[]{"*"};
            // Port 1 and format * give a description that setMediaDescription leaves INACTIVE, so
            // the setDirection and setAcceptedContentTypes calls below pass their state checks.
            MediaDescription md = SdpFactory.getInstance().createMediaDescription(
                    "message", MEDIA_SERVER_CONTROL_PORT, 1, "TCP/MSRP", formats);

            sdp.getMediaDescriptions(true).add(md);
            setMediaDescription(md);
            setDirection(direction);
            
            // The field initializer has already left allowMultiParty false, so this writes a plain
            // accept-types of *.
            setAcceptedContentTypes(formats);
        } catch (SdpException e) {
            logger.log(Level.WARNING, "Unable to add MediaDescription." + e);
        }
    }

    /**
     * Inbound.
     * @param session - parent session ..
     * @param md - uses this constructor to create stream handle
     */
    public ImsFramedMediaImpl(final ImsSessionImpl session, final MediaDescription md) {
        // super has already forced the port to 1 and read the direction, so the state is normally
        // INACTIVE and the setAcceptedContentTypes call below passes its check.
        super(session, md);
        try {
            md.removeAttribute(PATH);
            md.removeAttribute(SETUP);
            md.removeAttribute(FILE_DISPOSITION);
            md.removeAttribute(FILE_DATE);
            md.removeAttribute(FILE_ICON);
            // Both accept attributes are read and removed before anything is written back, so the
            // later call starts with neither present.
            String cts = md.getAttribute(ACCEPT_TYPES);
            md.removeAttribute(ACCEPT_TYPES);
            // Example: accept-types message/cpim with accept-wrapped-types 'text/plain image/png'
            // turns multi-party on and is rewritten as accept-types 'message/cpim text/plain
            // image/png' plus wrapped 'text/plain image/png'. If message/cpim comes without
            // wrapped types, cts becomes null and neither attribute is written back.
            if (cts != null && cts.indexOf(MESSAGE_CPIM) >= 0) {
                allowMultiParty = true;
                cts = md.getAttribute(ACCEPT_WRAPPED_TYPES);
                md.removeAttribute(ACCEPT_WRAPPED_TYPES);
            }
            if (cts != null) {
                setAcceptedContentTypes(cts.split(" "));
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to extract content types", e);
        }
    }

    //==========  ImsMedia interface  =========
    @Override
    public void join(final Joinable.Direction mode) {
        // Framed media joins the message stream of the session's NetworkConnection.
        join(mode, JoinableStream.StreamType.message);
    }


    //========== ImsFramedMedia interface =========

    public String[] getAcceptedContentTypes() {
        try {
            // Reads the types back from the SDP rather than from a field, so they reflect any
            // rewrite by allowMultiPartyChat. For example, 'message/cpim text/plain' with wrapped
            // 'text/plain' yields {text/plain}.
            MediaDescription md = getMediaDescription();
            if (md != null) {
                String cts = md.getAttribute(ACCEPT_TYPES);
                // The wrapped types are used when accept-types lists message/cpim, as multi-party
                // mode writes it ahead of the real types.
                if (cts != null && cts.indexOf(MESSAGE_CPIM) >= 0) {
                    cts = md.getAttribute(ACCEPT_WRAPPED_TYPES);
                }
                if (cts != null) {
                    return cts.split(" ");
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to extract content types", e);
        }
        // No description, no attribute, or a failed read all fall back to the wildcard {*}.
        return new String[]{"*"};
    }

    public void setAcceptedContentTypes(String[] acceptedContentTypes) {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("Changing accepted content types");
        }
        
        // Both checks and the validation of every entry run before any attribute is touched, so a
        // rejected call leaves the SDP unchanged.
        if (getState() != State.INACTIVE) {
            throw new IllegalStateException("A change of accepted content types is only allowed when in state INACTIVE (state = " + getState() + ")");
        }
        if (acceptedContentTypes == null) {
            throw new IllegalArgumentException("setAcceptedContentTypes() called with null parameter");
        }
        for (int i = 0; i < acceptedContentTypes.length; i++) {
            if (!ValidatorUtil.isValidMimeType(acceptedContentTypes[i])) {
                throw new IllegalArgumentException(
                        "setAcceptedContentTypes() called with illegal content type: " + acceptedContentTypes[i]);
            }
        }
        try {
            MediaDescription md = getMediaDescription();
            if (md == null) {
                logger.warning("No media description defined.");
            } else {
                md.removeAttribute(ACCEPT_TYPES);
                md.removeAttribute(ACCEPT_WRAPPED_TYPES);
                // Each type is prefixed with a space: {text/plain, image/png} gives ' text/plain
                // image/png'. In multi-party mode that string follows message/cpim directly;
                // otherwise it is trimmed. An empty array writes an empty value, or just
                // message/cpim.
                String ats = "";
                for (String s : acceptedContentTypes) {
                    ats += " " + s;
                }
                if (allowMultiParty) {
                    md.addAttribute(createAttr(ACCEPT_TYPES, MESSAGE_CPIM + ats));
                    md.addAttribute(createAttr(ACCEPT_WRAPPED_TYPES, ats.trim()));
                } else {
                    md.addAttribute(createAttr(ACCEPT_TYPES, ats.trim()));
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to set content types", e);
        }
    }

    /**
     * Specifies whether multi party chat messages (Message/CPIM) are allowed.
     *
     * @param value - If true, multi party chat messages are allowed
     */
    public void allowMultiPartyChat(boolean value) {
        if (getState() != State.INACTIVE) {
            throw new IllegalStateException(
                    "allowMultiPartyChat() only allowed when in state STATE_INACTIVE (state = " + getState() + ")");
        }

        // The flag is stored before the description check, so it still governs later
        // setAcceptedContentTypes calls when no description exists yet.
        allowMultiParty = value;
        try {
            MediaDescription md = getMediaDescription();
            if (md == null) {
                return;
            }
            if (allowMultiParty) {
                String at = md.getAttribute(ACCEPT_TYPES);
                // Only a plain accept-types is converted; for example, 'text/plain' becomes
                // 'message/cpim text/plain' with wrapped 'text/plain'. A value already holding
                // message/cpim, or a missing attribute, is left as it is.
                if (at != null && at.indexOf(MESSAGE_CPIM) < 0) {
                    md.removeAttribute(ACCEPT_TYPES);
                    md.addAttribute(createAttr(ACCEPT_TYPES, MESSAGE_CPIM + " " + at));
                    md.addAttribute(createAttr(ACCEPT_WRAPPED_TYPES, at));
                }
            } else {
                // Turning the flag off restores the wrapped list as accept-types and drops the
                // wrapper. Without accept-wrapped-types, the attributes stay as they are.
                String at = md.getAttribute(ACCEPT_WRAPPED_TYPES);
                if (at != null) {
                    md.removeAttribute(ACCEPT_TYPES);
                    md.removeAttribute(ACCEPT_WRAPPED_TYPES);
                    md.addAttribute(createAttr(ACCEPT_TYPES, at));
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to set content types", e);
        }
    }

    /**
     * Returns true if multi party chat is allowed
     *
     * @return true if multi party chat is allowed
     */
    public boolean isMultiPartyChatAllowed() {
        return allowMultiParty;
    }
}
