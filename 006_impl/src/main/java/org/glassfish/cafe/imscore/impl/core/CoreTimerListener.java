/*
 * Receives SIP servlet timer expiries and hands each one to the service method object stored as
 * the timer's info. Timers that carry no info are logged and dropped.
 */
package org.glassfish.cafe.imscore.impl.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletTimer;
import javax.servlet.sip.TimerListener;
import javax.servlet.sip.annotation.SipListener;

/**
 * Time Listener for core events.
 * A timeout is delivered to the service method stored as the timer's info.
 */
@SipListener
public class CoreTimerListener implements TimerListener {

    private static final Logger logger = Logger.getLogger(CoreTimerListener.class.getName());

    public void timeout(ServletTimer servletTimer) {

        if (logger.isLoggable(Level.INFO)) {
            logger.info("timeout received");
        }

        // The info must be an ImsServiceMethodImpl or null; any other object makes this cast throw
        // ClassCastException.
        ImsServiceMethodImpl serviceMethod = (ImsServiceMethodImpl) servletTimer.getInfo();

        if (serviceMethod != null) {
            serviceMethod.timeout(servletTimer);
        } else {
            if (logger.isLoggable(Level.INFO)) {
                logger.info("No service method associated to this timeout event");
            }
        }

    }
}
