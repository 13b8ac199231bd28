/*
 * Maps the provide-devices permission between its JAXB form and an XcapElement tree, and keeps
 * only whether an all-devices child is present. The two-argument constructor reads that presence
 * from JAXB through init, and toJaxb writes it back. createAllDevices and deleteAllDevices set and
 * clear it between those steps.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideDevicePermission;

import java.util.List;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.AllDevices;
import org.glassfish.cafe.xcap.client.pres_rules.DeviceId;
import org.glassfish.cafe.xcap.client.pres_rules.OccurenceId;
import org.glassfish.cafe.xcap.client.pres_rules.PRClass;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideDevices;

public class ProvideDeviceImpl extends AbstractJaxbXcapElement<ProvideDevicePermission>
        implements ProvideDevices {
    /**
     * Null means there is no all-devices child; any non-null value makes toJaxb emit one.
     */
    private AllDevicesImpl itsAllDevices;

    public ProvideDeviceImpl(XcapElement parent, ProvideDevicePermission provideDevicePermission) {
        super(parent);
        // Runs after super(parent), so the parent has already been passed to the base class when
        // init builds a child that names this element as its parent.
        init(provideDevicePermission);

    }

    /**
     * Starts with no all-devices child, so toJaxb yields an empty permission until
     * createAllDevices is called.
     */
    public ProvideDeviceImpl(XcapElement parent) {
        super(parent);


    }

    @Override
    protected void init(ProvideDevicePermission provideDevicePermission) {
        //TODO: create device Id list methods/

        if (provideDevicePermission.getAllDevices() != null) {
            // Only presence is carried over: the child is built from this element alone, and
            // nothing else is read from the JAXB all-devices object.
            itsAllDevices = new AllDevicesImpl(this);
        }
    }

    @Override
    public ProvideDevicePermission toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        // A new JAXB object is built from the current state on each call, so edits made after init
        // are reflected.
        final ProvideDevicePermission jaxb = objFact.createProvideDevicePermission();

        if (itsAllDevices != null) {
            jaxb.setAllDevices(itsAllDevices.toJaxb());

        }

        return jaxb;


    }

    @Override
    public String element() {
        return "provide-devices";

    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;

    }

    public AllDevices createAllDevices() {
        // Replaces any existing all-devices child with a new one that has this element as its
        // parent.
        itsAllDevices = new AllDevicesImpl(this);
        return itsAllDevices;

    }

    public void deleteAllDevices() {
        // After this call, toJaxb leaves the all-devices field of the permission unset.
        itsAllDevices = null;

    }

    public AllDevices getAllDevices() {
        return itsAllDevices;

    }
    //TODO missing createDeviceIDList method

    public DeviceId createDeviceId(String anId) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public OccurenceId createOccurenceId(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public PRClass createPRClass(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteDeviceId(DeviceId anDeviceId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteOccurenceId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePRClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<DeviceId> getDeviceIds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<OccurenceId> getOccurenceIds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<PRClass> getPRClasses() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
