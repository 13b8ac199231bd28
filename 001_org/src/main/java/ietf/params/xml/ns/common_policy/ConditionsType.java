package ietf.params.xml.ns.common_policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conditionsType complex type. identity, sphere and validity arrive as
 * JAXBElements; conditions of other namespaces, such as the OMA external-list, as their bound
 * objects or JAXBElements (lax).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conditionsType", propOrder = {
    "identityOrSphereOrValidity"
})
public class ConditionsType {

    @XmlElementRefs({
        @XmlElementRef(name = "identity", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "sphere", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "validity", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class)
    })
    @XmlAnyElement(lax = true)
    protected List<Object> identityOrSphereOrValidity;

    public List<Object> getIdentityOrSphereOrValidity() {
        if (identityOrSphereOrValidity == null) {
            identityOrSphereOrValidity = new ArrayList<Object>();
        }
        return this.identityOrSphereOrValidity;
    }
}
