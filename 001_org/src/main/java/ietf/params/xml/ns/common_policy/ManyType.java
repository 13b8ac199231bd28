/*
 * Binds manyType: an optional domain attribute kept as a plain string, and a list mixing except
 * children, wrapped in JAXBElements, with lax wildcard elements in document order.
 */
package ietf.params.xml.ns.common_policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for manyType complex type: an optional domain attribute and except elements, as
 * JAXBElements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "manyType", propOrder = {
    "exceptOrAny"
})
public class ManyType {

    @XmlElementRef(name = "except", namespace = "urn:ietf:params:xml:ns:common-policy", type = javax.xml.bind.JAXBElement.class)
    @XmlAnyElement(lax = true)
    protected List<Object> exceptOrAny;
    // Null when the attribute is absent, and JAXB then leaves it out on marshalling.
    @XmlAttribute
    protected String domain;

    // Created on first call and edited in place; there is no setter, so except children are added
    // here after wrapping by createManyTypeExcept.
    public List<Object> getExceptOrAny() {
        if (exceptOrAny == null) {
            exceptOrAny = new ArrayList<Object>();
        }
        return this.exceptOrAny;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String value) {
        this.domain = value;
    }
}
