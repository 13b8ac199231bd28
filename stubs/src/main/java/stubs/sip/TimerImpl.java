/*
 * Stand-in for a SIP servlet container (SIP Servlet 1.1): a one-shot servlet timer of an
 * application session, fired by the container's scheduler into the application's TimerListener.
 * Members the simulator does not call throw UnsupportedOperationException.
 */
package stubs.sip;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.SipApplicationSession;

final class TimerImpl implements ServletTimer {

    final String id = UUID.randomUUID().toString();
    final AppSessionImpl app;
    private final Serializable info;
    private final long time;
    ScheduledFuture<?> future;

    TimerImpl(AppSessionImpl app, Serializable info, long delay) {
        this.app = app;
        this.info = info;
        this.time = System.currentTimeMillis() + delay;
    }

    public String getId() {
        return id;
    }

    public Serializable getInfo() {
        return info;
    }

    public SipApplicationSession getApplicationSession() {
        return app;
    }

    public long getTimeRemaining() {
        return time - System.currentTimeMillis();
    }

    public void cancel() {
        future.cancel(false);
        app.timers.remove(id);
    }

    // members the simulator does not call

    public long scheduledExecutionTime() { throw new UnsupportedOperationException(); }
}
