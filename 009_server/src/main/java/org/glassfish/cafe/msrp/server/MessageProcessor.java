/*
 * Writes each message string it is given to the server log at INFO level; it keeps no state and
 * returns nothing.
 */
package org.glassfish.cafe.msrp.server;

import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;

/**
 * Logs the messages it receives.
 */
public class MessageProcessor {

    private static MSRPLog log = MSRPLog.getServerLog();

    private static Logger logger = log.getLogger();

    public static void processMessage(String msrpMessage) {
        logger.info("MessageProcessor received a message :\n " + msrpMessage);
    }
}
