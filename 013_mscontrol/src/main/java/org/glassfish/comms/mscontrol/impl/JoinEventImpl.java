/*
 * Carries the outcome of a join or unjoin. The source, the two joinables and a caller context are
 * fixed at construction. The event type, error and error text are set afterwards. Success is
 * derived only from whether an error has been set.
 */
package org.glassfish.comms.mscontrol.impl;

import java.io.Serializable;

import javax.media.mscontrol.EventType;
import javax.media.mscontrol.MediaErr;
import javax.media.mscontrol.join.JoinEvent;
import javax.media.mscontrol.join.Joinable;

public class JoinEventImpl implements JoinEvent{
    private Joinable source;
    private Joinable otherJoinable;
    private Joinable thisJoinable;
    private Serializable context;
    private EventType eventType;
    private MediaErr error;
    private String errorText;

    /**
     * The event type stays null until setEventType is called.
     */
    public JoinEventImpl(Joinable source, Joinable otherJoinable, Joinable thisJoinable, Serializable context){
        this.source = source;
        this.otherJoinable = otherJoinable;
        this.thisJoinable = thisJoinable;
        this.context = context;
    }

    @Override
    public Joinable getOtherJoinable() {
        return otherJoinable;
    }

    @Override
    public Joinable getThisJoinable() {
        return thisJoinable;
    }

    @Override
    public Serializable getContext() {
        return context;
    }

    @Override
    public Joinable getSource() {
        return source;
    }

    @Override
    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public MediaErr getError() {
        return error;
    }

    public void setError(MediaErr mediaError) {
        this.error = mediaError;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType){
        this.eventType = eventType;
    }

    @Override
    public boolean isSuccessful() {
        // A null error means success, so setting only errorText still leaves the event successful;
        // a failure needs setError.
        return (getError() == null);
    }

}
