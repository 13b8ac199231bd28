package org.glassfish.cafe.rest.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conferenceType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="conferenceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="originator" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}participantType"/>
 *         &lt;element name="participant" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}participantType" maxOccurs="unbounded"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idletime" type="{http://www.w3.org/2001/XMLSchema}int"/>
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
@XmlType(name = "conferenceType", propOrder = {
    "originator",
    "participant",
    "id",
    "status",
    "idletime",
    "message"
})
public class ConferenceType {

    @XmlElement(required = true)
    protected ParticipantType originator;
    // This element is required with maxOccurs unbounded, so the schema wants at least one
    // participant. An empty list still marshals to no participant elements and is not rejected
    // here.
    @XmlElement(required = true)
    protected List<ParticipantType> participant;
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String status;
    // Primitive int, so it is always marshalled. If the element is missing from the input, the
    // value stays 0, which cannot be told apart from a real zero.
    protected int idletime;
    protected List<MessageType> message;

    /**
     * Gets the value of the originator property.
     *
     * @return
     *     possible object is
     *     {@link ParticipantType }
     *
     */
    public ParticipantType getOriginator() {
        return originator;
    }

    /**
     * Sets the value of the originator property.
     *
     * @param value
     *     allowed object is
     *     {@link ParticipantType }
     *
     */
    public void setOriginator(ParticipantType value) {
        this.originator = value;
    }

    /**
     * Gets the value of the participant property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the participant property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParticipant().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ParticipantType }
     *
     *
     */
    public List<ParticipantType> getParticipant() {
        // The list is created on first access. A conference read without participants still
        // returns an empty list rather than null.
        if (participant == null) {
            participant = new ArrayList<ParticipantType>();
        }
        return this.participant;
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
     */
    public int getIdletime() {
        return idletime;
    }

    /**
     * Sets the value of the idletime property.
     *
     */
    public void setIdletime(int value) {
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
        // The list is created on first access, so the result is never null.
        if (message == null) {
            message = new ArrayList<MessageType>();
        }
        return this.message;
    }

}
