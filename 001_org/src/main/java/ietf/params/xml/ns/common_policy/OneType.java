package ietf.params.xml.ns.common_policy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for oneType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "oneType", propOrder = {
    "any"
})
public class OneType {

    // Holds at most one child element of any kind; with lax, a known element becomes its bound
    // object and an unknown one a DOM element.
    @XmlAnyElement(lax = true)
    protected Object any;
    // Required by the schema, but setId accepts null and nothing here enforces the rule.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String id;
    
    /**
     * Gets the value of the any property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getAny() {
        return any;
    }

    /**
     * Sets the value of the any property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setAny(Object value) {
        this.any = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }
    
}
