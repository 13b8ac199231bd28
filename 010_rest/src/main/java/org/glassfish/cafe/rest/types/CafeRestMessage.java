package org.glassfish.cafe.rest.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cafeRestRequest",
    "cafeRestResponse"
})
@XmlRootElement(name = "cafeRestMessage")
public class CafeRestMessage {

    // Field access means JAXB reads and writes these fields directly rather than through the
    // accessors, and propOrder puts the request before the response. Either may be null, and a
    // null field produces no element.
    protected CafeRestMessageType cafeRestRequest;
    protected CafeRestMessageType cafeRestResponse;

    /**
     * Gets the value of the cafeRestRequest property.
     *
     * @return
     *     possible object is
     *     {@link CafeRestMessageType }
     *
     */
    public CafeRestMessageType getCafeRestRequest() {
        return cafeRestRequest;
    }

    /**
     * Sets the value of the cafeRestRequest property.
     *
     * @param value
     *     allowed object is
     *     {@link CafeRestMessageType }
     *
     */
    public void setCafeRestRequest(CafeRestMessageType value) {
        this.cafeRestRequest = value;
    }

    /**
     * Gets the value of the cafeRestResponse property.
     *
     * @return
     *     possible object is
     *     {@link CafeRestMessageType }
     *
     */
    public CafeRestMessageType getCafeRestResponse() {
        return cafeRestResponse;
    }

    /**
     * Sets the value of the cafeRestResponse property.
     *
     * @param value
     *     allowed object is
     *     {@link CafeRestMessageType }
     *
     */
    public void setCafeRestResponse(CafeRestMessageType value) {
        this.cafeRestResponse = value;
    }

}
