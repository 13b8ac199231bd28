package org.glassfish.cafe.msrp.common;

import java.io.Serializable;

/**
 * A signal between a controller and the MSRP server: SDP negotiation (ACTIVE, PASSIVE), message
 * data to play or recorded data (Player, Recorder), a recorder start, or a release.
 */
public class MSRPSignal implements Serializable, Cloneable, MSRPConstants {

    private static final long serialVersionUID = 1L;

    private String command;

    private String confId;

    private String callId;

    private String sender;

    private byte[] data;

    private int packetSize;

    private String contentType;

    private String uri;

    private boolean isMessageProcessor;

    private String sdp;

    /**
     * Message data; a packet size of -1 or no data ends the message.
     */
    public MSRPSignal(String command, String confId, String callId, String sender, byte[] data, int packetSize,
            String contentType) {
        this.command = command;
        this.confId = confId;
        this.callId = callId;
        this.sender = sender;
        this.data = data;
        this.packetSize = packetSize;
        this.contentType = contentType;
    }

    /**
     * Starts a recorder: into the file at uri, or, with no uri, streamed back to the controller.
     */
    public MSRPSignal(String confId, String callId, String uri, boolean isMessageProcessor) {
        this.command = RECORDER;
        this.confId = confId;
        this.callId = callId;
        this.uri = uri;
        this.isMessageProcessor = isMessageProcessor;
    }

    public MSRPSignal(String confId, String callId, String command) {
        this.command = command;
        this.confId = confId;
        this.callId = callId;
    }

    public String getCommand() {
        return command;
    }

    public String getConfId() {
        return confId;
    }

    public String getCallID() {
        return callId;
    }

    public String getSender() {
        return sender;
    }

    public byte[] getData() {
        return data;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public String getContentType() {
        return contentType;
    }

    public String getURI() {
        return uri;
    }

    public boolean isMessageProcessor() {
        return isMessageProcessor;
    }

    /**
     * @return the SDP this signal carries, or null
     */
    public MSRPSdp getSDP() {
        return (sdp == null) ? null : new MSRPSdp(sdp);
    }

    /**
     * @return the SDP this signal carries, or a plain chat offer when it carries none
     */
    public MSRPSdp getInitiatorSDP() {
        return (sdp == null) ? new MSRPSdp() : getSDP();
    }

    /**
     * @return a copy of this signal carrying the given SDP
     */
    public MSRPSignal clone(String sdp) {
        try {
            MSRPSignal signal = (MSRPSignal) super.clone();
            signal.sdp = sdp;
            return signal;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String toString() {
        return "MSRPSignal command = " + command + ", confId = " + confId + ", callId = " + callId + ", sender = "
                + sender + ", packetSize = " + packetSize + ", contentType = " + contentType + ", uri = " + uri
                + ", isMessageProcessor = " + isMessageProcessor + ((sdp == null) ? "" : ", sdp =\n" + sdp);
    }
}
