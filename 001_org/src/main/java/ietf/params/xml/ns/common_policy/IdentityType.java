/*
 * Binds identityType: a single list holds the one and many children, each wrapped in a JAXBElement
 * that keeps its element name, mixed with lax wildcard elements of other namespaces, all in
 * document order.
 */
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
 * <p>Java class for identityType complex type: one and many elements, as JAXBElements, in
 * document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "identityType", propOrder = {
    "oneOrManyOrAny"
})
public class IdentityType {

    // The lax wildcard turns elements whose class is bound into objects and leaves the rest as DOM
    // elements.
    @XmlElementRefs({
        @XmlElementRef(name = "one", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "many", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class)
    })
    @XmlAnyElement(lax = true)
    protected List<Object> oneOrManyOrAny;

    // Created on first call and edited in place, as there is no setter.
    public List<Object> getOneOrManyOrAny() {
        if (oneOrManyOrAny == null) {
            oneOrManyOrAny = new ArrayList<Object>();
        }
        return this.oneOrManyOrAny;
    }
}
