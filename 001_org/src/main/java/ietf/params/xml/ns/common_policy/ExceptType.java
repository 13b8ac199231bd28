package ietf.params.xml.ns.common_policy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for exceptType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exceptType")
public class ExceptType {

    /**
     * Both attributes are optional, so either getter returns null when the attribute is absent
     * from the XML.
     */
    @XmlAttribute
    protected String domain;
    /**
     * An anyURI value is kept as a plain string; setId stores whatever it is given without
     * checking URI syntax.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String id;
    
    /**
     * Gets the value of the domain property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Sets the value of the domain property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDomain(String value) {
        this.domain = value;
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
