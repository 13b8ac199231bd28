/*
 * Event object that carries the network connection which raised it, an event id and a qualifier,
 * plus an optional RTC trigger, error symbol and error text; fields are assigned only in the
 * constructors and read back through the getters.
 */
package org.glassfish.comms.mscontrol.impl;

import javax.media.mscontrol.networkconnection.NetworkConnection;
import javax.media.mscontrol.networkconnection.NetworkConnectionEvent;
import javax.media.mscontrol.resource.Symbol;

class NetworkConnectionEventImpl implements NetworkConnectionEvent {

    private NetworkConnection source;
    private Symbol qualifier;
    private Symbol rTCTrigger;
    private Symbol error;
    private Symbol eventId;
    private String errorText = null;

    // constructors

    public NetworkConnectionEventImpl(NetworkConnection nc, Symbol qualifier, Symbol rTCTrigger, Symbol error, String errorText, Symbol eventId) {
        this.source = nc;
        this.qualifier = qualifier;
        this.rTCTrigger = rTCTrigger;
        this.eventId = eventId;
        this.error = error;
        this.errorText = errorText;
    }

    /**
     * Form for events without an error or RTC trigger: rTCTrigger, error and errorText stay null,
     * so their getters return null.
     */
    public NetworkConnectionEventImpl(NetworkConnection nc, Symbol qualifier, Symbol eventId) {
        this.source = nc;
        this.qualifier = qualifier;
        this.eventId = eventId;
    }

    public Symbol getQualifier() {
        return qualifier;
    }

    public NetworkConnection getSource() {
        return source;
    }

    public Symbol getRTCTrigger() {
        return rTCTrigger;
    }

    public Symbol getEventID() {
        return eventId;
    }

    /**
     * Null when the event was built with the three-argument constructor.
     */
    public Symbol getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }
}
