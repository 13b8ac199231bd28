package org.glassfish.cafe.imscore.impl.configuration.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for properties complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="properties">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:ietf:params:xml:ns:imsjee}service-router"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "properties", propOrder = {
    "serviceRouter"
})
public class Properties {

    // Binds the service-router child element. As with the other required elements, a document
    // without it still unmarshals unless a schema is set, and this field is then left null.
    @XmlElement(name = "service-router", required = true)
    protected String serviceRouter;

    /**
     * Gets the value of the serviceRouter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getServiceRouter() {
        return serviceRouter;
    }

    /**
     * Sets the value of the serviceRouter property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setServiceRouter(String value) {
        this.serviceRouter = value;
    }

}
