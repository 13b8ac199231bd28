package org.glassfish.cafe.msrp.common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging helper of the MSRP server and connector: one instance per logger name.
 */
public class MSRPLog {
    private static String SERVER_LOGGER = "msrp-server";
    private static String CONNECTOR_LOGGER = "msrp-connector";

    private static MSRPLog serverLog = new MSRPLog(Logger.getLogger(SERVER_LOGGER));
    private static MSRPLog connectorLog = new MSRPLog(Logger.getLogger(CONNECTOR_LOGGER));

    private Logger logger = null;

    public static MSRPLog getServerLog() {
        return serverLog;
    }

    public static MSRPLog getConnectorLog() {
        return connectorLog;
    }

    /**
     * Instances are created only for the private statics above.
     */
    private MSRPLog(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isFineLevel() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isFinerLevel() {
        return logger.isLoggable(Level.FINER);
    }

    public boolean isFinestLevel() {
        return logger.isLoggable(Level.FINEST);
    }

    /**
     * Dumps the given stack trace to the logger at SEVERE level.
     */
    public void dump(Throwable t) {
        String msg = (t != null) ? t.getMessage() : null;
        getLogger().log(Level.SEVERE, msg, t);
    }
}
