/*
 * Adds, tests and removes the four "provide all" parts of a rule's transformations element:
 * persons, services, devices and attributes. No method here sends a request; all work happens on
 * the in-memory element passed to the constructor. The combined add and remove methods run the
 * four single operations in a fixed order.
 */
package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;

public class RuleTransformationsImpl extends XDMResource implements RuleTransformations {

    /**
     * The element being edited, as handed over by RuleImpl.
     */
    private final Transformations transformations;

    public RuleTransformationsImpl(XcapClient xcapClient,
            Transformations transformations) {
        super(xcapClient);
        this.transformations = transformations;
    }

    @Override
    public void addProvideAllPersons() {
        // Creates the provide-persons container and then its all-persons child inside it.
        transformations.createProvidePersons().createAllPersons();
    }

    @Override
    public void addProvideAllServices() {
        transformations.createProvideServices().createAllServices();
    }

    @Override
    public void addProvideAllAttributes() {
        transformations.createProvideAllAttributes();
    }

    @Override
    public void addProvideAllDevices() {
        transformations.createProvideDevices().createAllDevices();
    }

    @Override
    public boolean provideAllAttributes() {
        // True when the provide-all-attributes element is present, the only test here that looks
        // at the marker element itself.
        return transformations.getProvideAllAttributes() != null;
    }

    @Override
    public boolean provideAllDevices() {
        // Checks only that provide-devices exists, not that it holds an all-devices child.
        return transformations.getProvideDevices() != null;
    }

    @Override
    public boolean provideAllPersons() {
        // Like provideAllDevices, this tests only the provide-persons container.
        return transformations.getProvidePersons() != null;
    }

    @Override
    public boolean provideAllServices() {
        return transformations.getProvideServices() != null;
    }

    @Override
    public void removeProvideAllPersons() {
        transformations.deleteProvidePersons();
    }

    @Override
    public void removeProvideAllServices() {
        transformations.deleteProvideServices();
    }

    @Override
    public void removeProvideAllAttributes() {
        transformations.deleteProvideAllAttributes();
    }

    @Override
    public void removeProvideAllDevices() {
        transformations.deleteProvideDevices();
    }

    @Override
    public void addAllServicesPersonsDevicesAndAttributes() {
        // Attributes, then devices, persons and services; each call creates its own element.
        addProvideAllAttributes();
        addProvideAllDevices();
        addProvideAllPersons();
        addProvideAllServices();
    }

    @Override
    public void removeAllServicesPersonsDevicesAndAttributes() {
        // Removes the same four parts in the same order as the add method.
        removeProvideAllAttributes();
        removeProvideAllDevices();
        removeProvideAllPersons();
        removeProvideAllServices();
    }
}
