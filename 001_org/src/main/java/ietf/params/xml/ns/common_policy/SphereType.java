package ietf.params.xml.ns.common_policy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for sphereType complex type: the required value attribute, a list of sphere
 * tokens kept as one string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sphereType")
public class SphereType {

    @XmlAttribute(required = true)
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
