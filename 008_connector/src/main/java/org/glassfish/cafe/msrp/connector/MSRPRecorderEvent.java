/*
 * Carries one recorder event whose source and type are set in the constructor; MSRPRecorder
 * creates it with RecorderEvent.PAUSED when a message ends. Every other accessor returns a
 * constant: zero duration, null qualifier, trigger, error and error text.
 */
package org.glassfish.cafe.msrp.connector;

import javax.media.mscontrol.EventType;
import javax.media.mscontrol.MediaErr;
import javax.media.mscontrol.Qualifier;
import javax.media.mscontrol.mediagroup.Recorder;
import javax.media.mscontrol.mediagroup.RecorderEvent;
import javax.media.mscontrol.resource.Trigger;

public class MSRPRecorderEvent  implements RecorderEvent {
    MSRPRecorder    source;
    EventType    eventType;

    public MSRPRecorderEvent (MSRPRecorder source,EventType  type) {
        this.source =source;
        this.eventType =type;
    }
    
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public Qualifier getQualifier() {
        return null;
    }

    @Override
    public Trigger getRTCTrigger() {
        return null;
    }

    @Override
    public Recorder getSource() {
        return source;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public boolean isSuccessful() {
        // Returns false even for the PAUSED event sent after a complete message, so this flag does
        // not tell a finished message apart from a failure.
        return false;
    }

    @Override
    public MediaErr getError() {
        return null;
    }

    @Override
    public String getErrorText() {
        return null;
    }
}
