package ietf.params.xml.ns.pres_rules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for provideDevicePermission complex type, the content of provide-devices. Only its
 * all-devices child is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "provideDevicePermission", propOrder = {
    "allDevices"
})
public class ProvideDevicePermission {

    @XmlElement(name = "all-devices")
    protected ProvideDevicePermission.AllDevices allDevices;

    public ProvideDevicePermission.AllDevices getAllDevices() {
        return allDevices;
    }

    public void setAllDevices(ProvideDevicePermission.AllDevices value) {
        this.allDevices = value;
    }

    /**
     * <p>Java class for the empty all-devices element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AllDevices {
    }
}
