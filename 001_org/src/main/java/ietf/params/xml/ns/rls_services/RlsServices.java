/*
 * Root object for an rls-services document, holding its service entries in document order.
 */
package ietf.params.xml.ns.rls_services;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "service"
})
@XmlRootElement(name = "rls-services")
public class RlsServices {

    protected List<ServiceType> service;

    // Returns the live list, creating it empty on first call; adding to it is the only way to set
    // services, since there is no setter.
    public List<ServiceType> getService() {
        if (service == null) {
            service = new ArrayList<ServiceType>();
        }
        return this.service;
    }

}
