/*
 * Builds PIDF presence documents that are used when no published document applies: an empty one
 * that carries only the entity, and a polite-block one. The polite-block document adds a person
 * element whose OMA overriding-willingness is CLOSED. Each is marshalled to formatted UTF-8 XML
 * and wrapped in an attachment with content type application/pidf+xml.
 */
package org.glassfish.cafe.simulator.pgm.data;

import ietf.params.xml.ns.pidf.ObjectFactory;
import ietf.params.xml.ns.pidf.Presence;
import ietf.params.xml.ns.pidf.data_model.Person;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oma.xml.prs.pidf.oma_pres.BasicType;
import oma.xml.prs.pidf.oma_pres.OverridingWillingness;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;
import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachmentImpl;

/**
 * A helper class to create presence documents to be used for default (empty and
 * polite) blocking.
 */
public class PresenceHelper {
    private static final Logger logger =
        Logger.getLogger(PresenceHelper.class.getName());

    /**
     * The person element is placed in the presence element's open content list, and the
     * willingness element in the person's open content list. This nesting is why presenceToString
     * must register both classes with JAXB.
     */
    protected static PresenceDocumentAttachment createPoliteDoc(String userId) {
        ObjectFactory presenceFactory = new ObjectFactory();

        Presence presence = presenceFactory.createPresence();
        presence.setEntity(userId);

        ietf.params.xml.ns.pidf.data_model.ObjectFactory datamodelFactory = new ietf.params.xml.ns.pidf.data_model.ObjectFactory();
        Person person = datamodelFactory.createPerson();
        // does not matter here what id we choose
        person.setId("aRandomID");
        oma.xml.prs.pidf.oma_pres.ObjectFactory omaPresFactory =
            new oma.xml.prs.pidf.oma_pres.ObjectFactory();

        OverridingWillingness overridingWillingness =
            omaPresFactory.createOverridingWillingness();
        overridingWillingness.setBasic(BasicType.CLOSED);

        person.getAny().add(overridingWillingness);

        presence.getAny().add(person);

        // Wrapping in a JAXBElement gives the marshaller the root element name, which a bare
        // Presence object does not carry here.
        JAXBElement<Presence> politeDoc = presenceFactory.createPresence(presence);
        return new PresenceDocumentAttachmentImpl(presenceToString(politeDoc),
            "application/pidf+xml");
    }

    protected static PresenceDocumentAttachment createEmptyDoc(String userId) {

        ObjectFactory factory = new ObjectFactory();

        Presence presence = factory.createPresence();
        presence.setEntity(userId);

        JAXBElement<Presence> emptyDoc = factory.createPresence(presence);
        return new PresenceDocumentAttachmentImpl(presenceToString(emptyDoc),
            "application/pidf+xml");
    }

    /**
     * A new JAXBContext is built on every call, listing Person and OverridingWillingness besides
     * Presence. The marshaller must know the classes placed in the open content lists, or
     * marshalling fails with JAXBException.
     */
    private static String presenceToString(JAXBElement<Presence> presence) {

        try {
            JAXBContext context =
                JAXBContext.newInstance(Presence.class, Person.class,
                    OverridingWillingness.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            marshaller.marshal(presence, os);

            return os.toString("UTF-8");
        } catch (JAXBException e) {
            logger.log(Level.WARNING, "could not create presence doc ", e);
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.WARNING, "could not create presence doc ", e);
        }
        // Reached only after a logged JAXB or encoding failure; the callers then wrap a null
        // string in the attachment.
        return null;

    }
}
