/*
 * Declares an add, a test and a remove call for each of persons, services, attributes and devices,
 * plus a pair of calls covering all four together.
 */
package org.glassfish.cafe.xdm;

/**
 * The presence information a rule lets through.
 */
public interface RuleTransformations {

    void addProvideAllPersons();

    void addProvideAllServices();

    void addProvideAllAttributes();

    void addProvideAllDevices();

    boolean provideAllAttributes();

    boolean provideAllDevices();

    boolean provideAllPersons();

    boolean provideAllServices();

    void removeProvideAllPersons();

    void removeProvideAllServices();

    void removeProvideAllAttributes();

    void removeProvideAllDevices();

    void addAllServicesPersonsDevicesAndAttributes();

    void removeAllServicesPersonsDevicesAndAttributes();
}
