package org.glassfish.cafe.rest.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for communicationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="communicationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="from" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}participantType"/>
 *         &lt;element name="to" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}participantType"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idletime" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="message" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}messageType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "communicationType", propOrder = {
    "from",
    "to",
    "id",
    "status",
    "idletime",
    "message"
})
public class CommunicationType {

    // The schema requires from, to, id and status, but nothing here enforces it. A null value is
    // left out when marshalled, and the output then no longer matches the schema.
    @XmlElement(required = true)
    protected ParticipantType from;
    @XmlElement(required = true)
    protected ParticipantType to;
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String status;
    // This is Integer, not int, because idletime is optional here (minOccurs 0), and null means
    // the element was absent. ConferenceType uses a primitive int because the element is required
    // there.
    protected Integer idletime;
    protected List<MessageType> message;

    /**
     * Gets the value of the from property.
     *
     * @return
     *     possible object is
     *     {@link ParticipantType }
     *
     */
    public ParticipantType getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     *
     * @param value
     *     allowed object is
     *     {@link ParticipantType }
     *
     */
    public void setFrom(ParticipantType value) {
        this.from = value;
    }

    /**
     * Gets the value of the to property.
     *
     * @return
     *     possible object is
     *     {@link ParticipantType }
     *
     */
    public ParticipantType getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     *
     * @param value
     *     allowed object is
     *     {@link ParticipantType }
     *
     */
    public void setTo(ParticipantType value) {
        this.to = value;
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

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the idletime property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getIdletime() {
        return idletime;
    }

    /**
     * Sets the value of the idletime property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setIdletime(Integer value) {
        this.idletime = value;
    }

    /**
     * Gets the value of the message property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the message property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMessage().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MessageType }
     *
     *
     */
    public List<MessageType> getMessage() {
        // The list is created on first access, so the result is never null. With no messages, no
        // message elements are written.
        if (message == null) {
            message = new ArrayList<MessageType>();
        }
        return this.message;
    }

}
