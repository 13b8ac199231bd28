package org.glassfish.cafe.imscore.impl.configuration.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for service-id complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="service-id">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:ietf:params:xml:ns:imsjee}register" minOccurs="0"/>
 *         &lt;element name="cscf" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service-id", propOrder = {
    "register",
    "cscf",
    "key"
})
public class ServiceId {

    // Optional register element (minOccurs 0), null when absent. It must come before cscf and key,
    // because propOrder fixes that sequence.
    protected Register register;
    // The schema requires cscf and key, but without schema validation a missing element still
    // leaves the field null.
    @XmlElement(required = true)
    protected String cscf;
    @XmlElement(required = true)
    protected String key;
    // Bound to the id attribute through the field name. The required flag only marks it as
    // required in a generated schema.
    @XmlAttribute(required = true)
    protected String id;

    /**
     * Gets the value of the register property.
     * 
     * @return possible object is {@link Register }
     * 
     */
    public Register getRegister() {
        return register;
    }

    /**
     * Sets the value of the register property.
     * 
     * @param value allowed object is {@link Register }
     * 
     */
    public void setRegister(Register value) {
        this.register = value;
    }

    /**
     * Gets the value of the cscf property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCscf() {
        return cscf;
    }

    /**
     * Sets the value of the cscf property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCscf(String value) {
        this.cscf = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

}
