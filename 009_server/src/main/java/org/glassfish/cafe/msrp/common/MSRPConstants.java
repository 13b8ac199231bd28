package org.glassfish.cafe.msrp.common;

/**
 * Commands carried by MSRPSignal.
 */
public interface MSRPConstants {

    /** The server connects to the user agent: its SDP is an offer with setup active. */
    String ACTIVE = "ACTIVE";

    /** The server listens for the user agent: carries the agent's SDP. */
    String PASSIVE = "PASSIVE";

    /** Message data to be played to the conference. */
    String PLAYER = "Player";

    /** Starts a recorder, or carries recorded data back to the controller. */
    String RECORDER = "Recorder";

    String RELEASE = "release";

    /** Sent to the controller once a played message has been delivered. */
    String END_OF_MESSAGE = "endofmessage";
}
