package org.glassfish.cafe.msrp.server.message;

/**
 * Listener class to notify interested objects about specific events detected during MSRP message processing.
 */
public interface MsrpMessageListener {

    /**
     * Called with FINISHED or CANCELLED events. The shared FINISHED instance allows an identity
     * check.
     */
    void onEvent(MSRPMessageEvent event);
}
