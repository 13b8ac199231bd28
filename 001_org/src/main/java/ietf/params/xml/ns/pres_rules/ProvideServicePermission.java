package ietf.params.xml.ns.pres_rules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for provideServicePermission complex type, the content of provide-services. Only its
 * all-services child is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "provideServicePermission", propOrder = {
    "allServices"
})
public class ProvideServicePermission {

    @XmlElement(name = "all-services")
    protected ProvideServicePermission.AllServices allServices;

    public ProvideServicePermission.AllServices getAllServices() {
        return allServices;
    }

    public void setAllServices(ProvideServicePermission.AllServices value) {
        this.allServices = value;
    }

    /**
     * <p>Java class for the empty all-services element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AllServices {
    }
}
