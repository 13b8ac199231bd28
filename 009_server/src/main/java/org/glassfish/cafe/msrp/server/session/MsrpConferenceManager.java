/*
 * Keeps one registry of conferences for the whole process, keyed by conference id. A conference is
 * created the first time its id is looked up and is dropped on removal. Sessions reach their
 * conference through get() and getConference.
 */
package org.glassfish.cafe.msrp.server.session;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;

public class MsrpConferenceManager {

    private MSRPLog log = MSRPLog.getServerLog();
    private Logger logger = log.getLogger();
    public static MsrpConferenceManager INSTANCE = new MsrpConferenceManager();

    private MsrpConferenceManager() {
    }

    public static MsrpConferenceManager get() {
        return INSTANCE;
    }
    private ConcurrentHashMap<String, MsrpConference> conferences =
            new ConcurrentHashMap<String, MsrpConference>();

    public MsrpConference getConference(String confId) {
        MsrpConference conf = conferences.get(confId);
        if (conf == null) {
            // putIfAbsent followed by get makes concurrent callers with the same id share one
            // conference, and the conference built by the losing thread is discarded.
            conferences.putIfAbsent(confId, new MsrpConference(confId));
            conf = conferences.get(confId);
            if (log.isFinerLevel()) logger.finer("Created conference " + conf);
        }
        return conf;
    }

    public void removeConference(String confId) {
        MsrpConference removed = conferences.remove(confId);
        if (log.isFinerLevel()) logger.finer("Removed conference " + removed);
    }
}
