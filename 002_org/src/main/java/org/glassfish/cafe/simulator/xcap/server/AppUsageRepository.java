/*
 * Registers application usages and looks them up by auid.
 */
package org.glassfish.cafe.simulator.xcap.server;

public interface AppUsageRepository {
    void putAppUsage(String auid, AppUsage appUsage);

    AppUsage getAppUsage(String auid);
}
