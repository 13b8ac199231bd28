package org.glassfish.cafe.rest.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 *
 *
 * <p>Java class for cafeRestMessageType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="cafeRestMessageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imconversation" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}communicationType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="imconference" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}conferenceType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="conversation" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}communicationType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="conference" type="{http://sailfin-cafe.dev.java.net/schema/cafe-rest-types}conferenceType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cafeRestMessageType", propOrder = {
    "imconversation",
    "imconference",
    "conversation",
    "conference"
})
public class CafeRestMessageType {

    // The four lists are written in propOrder order. Each item becomes a repeated element directly
    // inside the parent, with no wrapper element. A null list and an empty list both produce no
    // elements. imconversation and conversation share one item type and differ only in element
    // name, and the same holds for imconference and conference.
    protected List<CommunicationType> imconversation;
    protected List<ConferenceType> imconference;
    protected List<CommunicationType> conversation;
    protected List<ConferenceType> conference;

    /**
     * Gets the value of the imconversation property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imconversation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImconversation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommunicationType }
     *
     *
     */
    public List<CommunicationType> getImconversation() {
        // The list is created on first access so callers can always add to the returned list.
        // Calling the getter therefore turns a null field into an empty list, which marshals the
        // same way. There is no setter, so callers replace contents through this live list.
        if (imconversation == null) {
            imconversation = new ArrayList<CommunicationType>();
        }
        return this.imconversation;
    }

    /**
     * Gets the value of the imconference property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imconference property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImconference().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConferenceType }
     *
     *
     */
    public List<ConferenceType> getImconference() {
        // Same lazy creation as getImconversation, so the result is never null.
        if (imconference == null) {
            imconference = new ArrayList<ConferenceType>();
        }
        return this.imconference;
    }

    /**
     * Gets the value of the conversation property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conversation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConversation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommunicationType }
     *
     *
     */
    public List<CommunicationType> getConversation() {
        // Same lazy creation as getImconversation, so the result is never null.
        if (conversation == null) {
            conversation = new ArrayList<CommunicationType>();
        }
        return this.conversation;
    }

    /**
     * Gets the value of the conference property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conference property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConference().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConferenceType }
     *
     *
     */
    public List<ConferenceType> getConference() {
        // Same lazy creation as getImconversation, so the result is never null.
        if (conference == null) {
            conference = new ArrayList<ConferenceType>();
        }
        return this.conference;
    }

}
