package org.glassfish.cafe.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    public static String CAFE_LOGGER = "sailfin-cafe";
    private static String JVB_LOGGER = "jvb-lifecycle";
    private static String JVBRA_LOGGER = "jvbra";

    /**
     * Built once at class load, one per logger name; Logger.getLogger returns the same logger for
     * the same name, so all callers share its level and handlers.
     */
    private static Log cafeLog = new Log(Logger.getLogger(CAFE_LOGGER));
    private static Log jvbLifecycleLog = new Log(Logger.getLogger(JVB_LOGGER));
    private static Log jvbRALog = new Log(Logger.getLogger(JVBRA_LOGGER));


    private Logger logger = null;

    public static Log get() {
        return cafeLog;
    }

    public static Log getJvbLifecycleLog() {
        return jvbLifecycleLog;
    }

    public static Log getJvbRALog() {
        return jvbRALog;
    }

    /**
     * This constructor is private as instances of this class are created
     * only for private statics above.
     *
     */
    private Log(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger()     {
        return logger;
    }

    /**
     * Returns <tt>true</tt> if logger level is <tt>fine</tt>.
     * @return <tt>true</tt> if logger level is <tt>fine</tt>.
     */
    public boolean isFineLevel()  {
        // This is also true when the effective level is FINER or FINEST, and an unset level is
        // inherited from the parent logger.
        return logger.isLoggable(Level.FINE);
    }

    /**
     * Returns <tt>true</tt> if logger level is <tt>finer</tt>.
     * @return <tt>true</tt> if logger level is <tt>finer</tt>.
     */
    public boolean isFinerLevel() {
        return logger.isLoggable(Level.FINER);
    }

    /**
     * Returns <tt>true</tt> if logger level is <tt>finest</tt>.
     * @return <tt>true</tt> if logger level is <tt>finest</tt>.
     */
    public boolean isFinestLevel() {
        return logger.isLoggable(Level.FINEST);
    }

    /**
     * Dumps the given stack trace to logger at SEVERE level.
     *
     * @param t stack trace to dump.
     */
    public void dump(Throwable t) {
        // A null throwable is accepted and logs a SEVERE record with no message or stack trace.
        String msg = (t != null) ? t.getMessage() : null;
        getLogger().log(Level.SEVERE, msg, t);
    }
}
