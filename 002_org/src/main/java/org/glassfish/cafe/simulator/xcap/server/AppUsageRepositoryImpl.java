/*
 * Keeps application usages in one process-wide concurrent map, which is seeded with three entries
 * when the enum class is initialized. Lookups by auid throw NotFoundException when nothing
 * matches, so callers never get null back.
 */
package org.glassfish.cafe.simulator.xcap.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.glassfish.cafe.simulator.xcap.server.errors.NotFoundException;

public enum AppUsageRepositoryImpl implements AppUsageRepository {
    INSTANCE;
    static Map<String, AppUsage> appUsages = new ConcurrentHashMap<String, AppUsage>();    

    static {
        // The seeds run during class initialization, after the map field above is set, so they are
        // present as soon as INSTANCE is first used.
        insertAppUsage(new AppUsage("org.openmobilealliance.pres-rules", "urn:ietf:params:xml:ns:common-policy", "application/auth-policy+xml", null));
        insertAppUsage(new AppUsage("resource-lists", "urn:ietf:params:xml:ns:resource-lists", "application/resource-lists+xml", null));
        insertAppUsage(new AppUsage("rls-services", "urn:ietf:params:xml:ns:rls-services", "application/rls-services+xml", null));
    }

    public static void insertAppUsage(final AppUsage appUsage) {
        // Entries are keyed by the app usage's name, and a second insert under the same name
        // replaces the first.
        appUsages.put(appUsage.getName(), appUsage);        
    }

    public AppUsage getAppUsage(String auid) {
        AppUsage result = appUsages.get(auid);
        if (result == null) {
            throw new NotFoundException("auid : "+auid);
        }
        return result;
    }

    public void putAppUsage(String auid, AppUsage appUsage) {
        insertAppUsage(appUsage);
    }
    
    
}
