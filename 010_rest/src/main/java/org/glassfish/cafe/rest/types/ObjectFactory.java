package org.glassfish.cafe.rest.types;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the org.glassfish.cafe.rest.types package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.glassfish.cafe.rest.types
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CommunicationType }
     *
     */
    public CommunicationType createCommunicationType() {
        // JAXB finds this registry when a context is built from the package name. Each method
        // returns a bare instance, with required fields null and lists created only on first get.
        return new CommunicationType();
    }

    /**
     * Create an instance of {@link MessageType }
     *
     */
    public MessageType createMessageType() {
        return new MessageType();
    }

    /**
     * Create an instance of {@link ParticipantType }
     *
     */
    public ParticipantType createParticipantType() {
        return new ParticipantType();
    }

    /**
     * Create an instance of {@link ConferenceType }
     *
     */
    public ConferenceType createConferenceType() {
        return new ConferenceType();
    }

    /**
     * Create an instance of {@link CafeRestMessage }
     *
     */
    public CafeRestMessage createCafeRestMessage() {
        // CafeRestMessage is the only class here marked @XmlRootElement, so it can be marshalled
        // directly. The other types need a JAXBElement wrapper to be marshalled on their own.
        return new CafeRestMessage();
    }

    /**
     * Create an instance of {@link CafeRestMessageType }
     *
     */
    public CafeRestMessageType createCafeRestMessageType() {
        return new CafeRestMessageType();
    }

}
