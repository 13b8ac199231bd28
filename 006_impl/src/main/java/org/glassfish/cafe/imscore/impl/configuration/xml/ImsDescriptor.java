package org.glassfish.cafe.imscore.impl.configuration.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ims-descriptor complex type.
 * 
 * <p>Holds the properties, the service ids, the service names and the media
 * configuration, plus the IARI attribute.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ims-descriptor", propOrder = {
    "properties",
    "serviceId",
    "serviceName",
    "media"
})
@XmlRootElement(name = "ims-descriptor", namespace = "urn:ietf:params:xml:ns:imsjee")
public class ImsDescriptor {

    // With FIELD access JAXB reads and writes these fields directly, so the getters below play no
    // part in binding. Child elements must appear in propOrder sequence: properties, then
    // service-id entries, then service-name entries, then media.
    protected Properties properties;
    // Zero or more service-id elements bind into this list. It stays null until unmarshalling
    // finds one or getServiceId is called.
    @XmlElement(name = "service-id")
    protected List<ServiceId> serviceId;
    @XmlElement(name = "service-name")
    protected List<ServiceName> serviceName;
    // Properties and media are optional here and stay null when their element is absent.
    protected Media media;
    // The XML attribute is spelled IARI in upper case. Renaming the field leaves it unchanged, but
    // changing this name changes the attribute.
    @XmlAttribute(name = "IARI")
    protected String iari;

    /**
     * Gets the value of the properties property.
     * 
     * @return possible object is {@link Properties }
     * 
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value allowed object is {@link Properties }
     * 
     */
    public void setProperties(Properties value) {
        this.properties = value;
    }

    /**
     * Gets the value of the serviceId property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the serviceId property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServiceId().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link ServiceId }
     * 
     * 
     */
    public List<ServiceId> getServiceId() {
        // Created on first access, so callers never see null and can add to the returned list
        // directly.
        if (serviceId == null) {
            serviceId = new ArrayList<ServiceId>();
        }
        return this.serviceId;
    }

    /**
     * Gets the value of the serviceName property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the serviceName property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getServiceName().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link ServiceName }
     * 
     * 
     */
    public List<ServiceName> getServiceName() {
        if (serviceName == null) {
            serviceName = new ArrayList<ServiceName>();
        }
        return this.serviceName;
    }

    /**
     * Gets the value of the media property.
     * 
     * @return possible object is {@link Media }
     * 
     */
    public Media getMedia() {
        return media;
    }

    /**
     * Sets the value of the media property.
     * 
     * @param value allowed object is {@link Media }
     * 
     */
    public void setMedia(Media value) {
        this.media = value;
    }

    /**
     * Gets the value of the iari property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIARI() {
        return iari;
    }

    /**
     * Sets the value of the iari property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setIARI(String value) {
        this.iari = value;
    }

}
