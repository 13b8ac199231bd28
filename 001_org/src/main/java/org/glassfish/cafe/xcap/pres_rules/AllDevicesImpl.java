/*
 * Stands for the pres-rules all-devices element, which carries no data. init has nothing to read,
 * and toJaxb builds a new empty JAXB object on every call. Only the element name and the
 * pres-rules namespace set it apart from the sibling marker elements.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideDevicePermission;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.AllDevices;

/**
 * Marker element all-devices with no content: its presence grants all devices.
 */
final class AllDevicesImpl
        extends AbstractJaxbXcapElement<ProvideDevicePermission.AllDevices>
        implements AllDevices {

    AllDevicesImpl(XcapElement parent) {
        super(parent);
    }

    @Override
    public String element() {
        return "all-devices";
    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;
    }

    /**
     * Left empty because the element has no attributes or children to copy.
     */
    @Override
    protected void init(ProvideDevicePermission.AllDevices jaxb) {

    }

    @Override
    protected ProvideDevicePermission.AllDevices toJaxb() {
        return new ObjectFactory().createProvideDevicePermissionAllDevices();
    }
}
