package org.glassfish.cafe.msrp.connector;

import javax.media.mscontrol.EventType;
import javax.media.mscontrol.MediaErr;
import javax.media.mscontrol.Qualifier;
import javax.media.mscontrol.networkconnection.SdpPortManager;
import javax.media.mscontrol.networkconnection.SdpPortManagerEvent;
import javax.media.mscontrol.resource.Trigger;

/**
 * Single SdpPortManagerEvent implementation used for every event type;<br>
 * the type is given when the event is created.<br>
 */
public class MSRPSdpPortManagerEvent implements SdpPortManagerEvent {
    /**
     * Fields are set only in create. An instance made with the implicit constructor has null
     * source, SDP and type, and is not successful.
     */
    private SdpPortManager  pm = null;
    private byte[] sdp = null;
    private EventType type = null;
    private boolean isSuccessful;

    public static MSRPSdpPortManagerEvent create(SdpPortManager pm, byte[] sdp, EventType type, boolean success) {
        MSRPSdpPortManagerEvent evt = new MSRPSdpPortManagerEvent();
        evt.pm = pm;
        // The array is stored as given. MSRPSdpPortManager replaces its own array on each signal,
        // so an event keeps the SDP from the moment it was created.
        evt.sdp = sdp;
        evt.type = type;
        evt.isSuccessful = success;
        return evt;
    }
    
    /**
     * Retrieves the SDP information.
     * @return SDP information as a byte array.
     */
    @Override
    public byte[] getMediaServerSdp() {
        return sdp;
    }

    /**
     * The qualifier does not exist
     */
    @Override
    public Qualifier getQualifier() {
        return null;
    }

    /**
     * The trigger does not exist
     */
    @Override
    public Trigger getRTCTrigger() {
        return null;
    }

    /**
     * Gets the object source of the event.
     * @return Source object.
     */
    @Override
    public SdpPortManager getSource() {
        return pm;
    }

    /**
     * Retrieve the Event type.
     * @return the Event value.
     */
    @Override
    public EventType getEventType() {
        return type;
    }

    /**
     * @return true if the operation is successful.
     */
    @Override
    public boolean isSuccessful() {
        // Set by create. MSRPSdpPortManager always passes true.
        return isSuccessful;
    }

    /**
     * The error does not exist
     */
    @Override
    public MediaErr getError() {
        return null;
    }

    /**
     * The error text does not exist
     */
    @Override
    public String getErrorText() {
        return null;
    }
}
