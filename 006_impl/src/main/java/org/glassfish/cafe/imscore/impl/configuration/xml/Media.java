package org.glassfish.cafe.imscore.impl.configuration.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for media complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="media">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:ietf:params:xml:ns:imsjee}path-name"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "media", propOrder = {
    "pathName"
})
public class Media {

    // The XML element is path-name, not the field name. The required flag only shapes a generated
    // schema. Unless the unmarshaller validates against one, a missing element leaves this field
    // null, so readers must check for null.
    @XmlElement(name = "path-name", required = true)
    protected String pathName;

    /**
     * Gets the value of the pathName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Sets the value of the pathName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPathName(String value) {
        this.pathName = value;
    }

}
