/*
 * Holds the conditions of a presence rule as one ordered, mixed list of wrapper objects and
 * converts that list to and from the JAXB ConditionsType. init fills the list from a parsed tree;
 * it is called by the constructor or by setContent after unmarshalling XML text. toJaxb walks the
 * list back into JAXB items, and getContent marshals them to XML. The get, create and delete
 * methods search and edit the same list by interface type, so output order follows parse and
 * insertion order.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import ietf.params.xml.ns.common_policy.ConditionsType;
import ietf.params.xml.ns.common_policy.IdentityType;
import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.SphereType;
import ietf.params.xml.ns.common_policy.ValidityType;

import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oma.xml.xdm.common_policy.ExternalList;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Identity;
import org.glassfish.cafe.xcap.client.pres_rules.Sphere;
import org.glassfish.cafe.xcap.client.pres_rules.Validity;
import org.glassfish.cafe.xcap.client.pres_rules.oma.AnonymousRequest;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.oma.OtherIdentity;
import org.glassfish.cafe.xcap.pres_rules.IdentityImpl;
import org.glassfish.cafe.xcap.pres_rules.SphereImpl;
import org.glassfish.cafe.xcap.pres_rules.ValidityImpl;

public final class ConditionsImpl extends AbstractXcapElement implements Conditions {

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + ConditionsImpl.class.getName());

    private static final String ELEMENT = "conditions";

    /**
     * Holds ExternalListImpl, OtherIdentityImpl, AnonymousRequestImpl, IdentityImpl, SphereImpl
     * and ValidityImpl objects in document order. toJaxb writes only these types and skips any
     * other object.
     */
    private List<Object> itsElements = new LinkedList<Object>();

    /** Creates a new instance of ConditionsImpl */
    public ConditionsImpl(XcapElement aParent) {
        super(aParent);
    }

    /**
     * Builds the wrapper list at once from an already parsed JAXB tree.
     */
    public ConditionsImpl(XcapElement aParent, ConditionsType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    private void init(ConditionsType aJaxb) {
        // Clearing first makes a second init, as from setContent, replace the conditions rather
        // than append to them.
        itsElements.clear();
        for (Object obj : aJaxb.getIdentityOrSphereOrValidity()) {
            // External lists are matched as bare objects; every other supported item arrives
            // wrapped in a JAXBElement.
            if (obj instanceof ExternalList) {
                ExternalList jaxb = (ExternalList) obj;
                itsElements.add(new ExternalListImpl(jaxb));
            } else if (obj instanceof JAXBElement) {
                JAXBElement elem = (JAXBElement) obj;
                QName qname = elem.getName();
                String name = qname.getLocalPart();
                // Both empty markers carry the same empty value type, so they can only be told
                // apart by local name, and this check must come before the value-type checks.
                if (OtherIdentityImpl.ELEMENT.equals(name)) {
                    itsElements.add(new OtherIdentityImpl());
                } else if (AnonymousRequestImpl.ELEMENT.equals(name)) {
                    itsElements.add(new AnonymousRequestImpl());
                } else {
                    // The remaining items are chosen by value type; an element whose value is none
                    // of the three is dropped.
                    if (elem.getValue() instanceof SphereType) {
                        SphereType value = (SphereType) elem.getValue();
                        itsElements.add(new SphereImpl(value));
                    } else if (elem.getValue() instanceof IdentityType) {
                        IdentityType value = (IdentityType) elem.getValue();
                        itsElements.add(new IdentityImpl(value));
                    } else if (elem.getValue() instanceof ValidityType) {
                        ValidityType value = (ValidityType) elem.getValue();
                        itsElements.add(new ValidityImpl(value));
                    }
                }
            }
        }
    }

    /**
     * Appends each wrapper's JAXB form in list order, so a list holding an identity and then an
     * external list writes the identity element first.
     */
    public ConditionsType toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        ConditionsType jaxbConditionsType = objFact.createConditionsType();

        for (Object e : itsElements) {
            if (e instanceof IdentityImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((IdentityImpl) e).toJaxb());
            } else if (e instanceof ExternalListImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((ExternalListImpl) e).toJaxb());
            } else if (e instanceof OtherIdentityImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((OtherIdentityImpl) e).toJaxb());
            } else if (e instanceof AnonymousRequestImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((AnonymousRequestImpl) e).toJaxb());
            } else if (e instanceof SphereImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((SphereImpl) e).toJaxb());
            } else if (e instanceof ValidityImpl) {
                jaxbConditionsType.getIdentityOrSphereOrValidity().add(
                        ((ValidityImpl) e).toJaxb());
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + jaxbConditionsType);
        }
        return jaxbConditionsType;
    }

    /**
     * Returns the local element name as this node's step.
     */
    @Override
    public String step() throws XcapException {
        return ELEMENT;
    }

    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }

    /**
     * ConditionsType has no root name of its own, so it is wrapped in a JAXBElement named
     * conditions in the common-policy namespace. The context path spans three packages so that OMA
     * and pres-rules content inside can also be marshalled, using this element's prefix map.
     */
    public String getContent() throws XcapException {
        ConditionsType value = toJaxb();
        QName qname = new QName(getNamespace(), ELEMENT);
        Class<ConditionsType> declaredType = ConditionsType.class;
        JAXBElement jaxb = new JAXBElement(qname, declaredType, value);
        XcapMarshaller marshaller = new XcapMarshaller(
                "ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy",
                getNamespace2PrefixMap());
        String result = marshaller.getContent(jaxb);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Parses the text and rebuilds the list through init, dropping the current contents. Errors
     * from either JAXB or the stream reader come back as XcapException, with stream errors first
     * wrapped in a JAXBException.
     */
    public void setContent(String xml) throws XcapException {
        try {
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("xml: " + xml);
            }
            JAXBContext context = JAXBContext.newInstance(
                    "ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy");
            Unmarshaller u = context.createUnmarshaller();
            StringReader sr = new StringReader(xml);
            // DTDs and external entities are not accepted in incoming documents
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(sr);
            // Unmarshalling against a declared type yields a JAXBElement whose value is the
            // ConditionsType.
            Object obj = u.unmarshal(xsr, ConditionsType.class);
            ConditionsType jaxb = ((JAXBElement<ConditionsType>) obj).getValue();
            init(jaxb);
        } catch (JAXBException ex) {
            throw new XcapException(ex);
        } catch (XMLStreamException ex) {
            throw new XcapException(new JAXBException(ex));
        }
    }

    /**
     * Returns the first external list in document order, or null when there is none.
     */
    public org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList getExternalList() {
        org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList result = null;

        // TODO optimize access
        for (Object obj : itsElements) {
            if (obj instanceof org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList) {
                result = (org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList) obj;
                break;
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Does not check for an existing external list, so if one is already present, getExternalList
     * keeps returning the earlier one.
     */
    public org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList createExternalList() {
        org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList result = new ExternalListImpl();
        itsElements.add(result);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Matches are gathered first and removed afterwards, because removing from the list while
     * iterating over it would throw ConcurrentModificationException. Every external list is
     * removed, and with none present this does nothing.
     */
    public void deleteExternalList() {
        List<Object> toBeRemoved = new LinkedList<Object>();

        for (Object obj : itsElements) {
            if (obj instanceof org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList) {
                toBeRemoved.add(obj);
            }
        }

        itsElements.removeAll(toBeRemoved);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("remove: " + toBeRemoved);
        }
    }

    public OtherIdentity getOtherIdentity() {
        OtherIdentity result = null;

        // TODO optimize
        for (Object obj : itsElements) {
            if (obj instanceof OtherIdentity) {
                result = (OtherIdentity) obj;
                break;
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Allows at most one other-identity; a second call without a delete throws
     * IllegalStateException.
     */
    public OtherIdentity createOtherIdentity() {
        if (getOtherIdentity() != null) {
            throw new IllegalStateException("other-identity already set");
        }

        OtherIdentity result = new OtherIdentityImpl();
        itsElements.add(result);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Removes every other-identity marker, including duplicates read from parsed XML.
     */
    public void deleteOtherIdentity() {
        List<Object> toBeRemoved = new LinkedList<Object>();

        for (Object obj : itsElements) {
            if (obj instanceof OtherIdentity) {
                toBeRemoved.add(obj);
            }
        }

        itsElements.removeAll(toBeRemoved);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("remove: " + toBeRemoved);
        }
    }

    public AnonymousRequest getAnonymousRequest() {
        AnonymousRequest result = null;

        // TODO optimize
        for (Object obj : itsElements) {
            if (obj instanceof AnonymousRequest) {
                result = (AnonymousRequest) obj;
                break;
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Same one-only rule as for other-identity, with its own exception message.
     */
    public AnonymousRequest createAnonymousRequest() {
        if (getAnonymousRequest() != null) {
            throw new IllegalStateException("anonymous already set");
        }

        AnonymousRequest result = new AnonymousRequestImpl();
        itsElements.add(result);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    public void deleteAnonymousRequest() {
        List<Object> toBeRemoved = new LinkedList<Object>();

        for (Object obj : itsElements) {
            if (obj instanceof AnonymousRequest) {
                toBeRemoved.add(obj);
            }
        }

        itsElements.removeAll(toBeRemoved);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("remove: " + toBeRemoved);
        }
    }

    /**
     * Returns the first identity in the list, or null when there is none.
     */
    public Identity getIdentity() {
        Identity result = null;

        // TODO optimize
        for (Object e : itsElements) {
            if (e instanceof Identity) {
                result = (Identity) e;
                break;
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Unlike the marker creators, this adds another identity even when one exists, and getIdentity
     * keeps returning the first.
     */
    public Identity createIdentity() {
        Identity result = new IdentityImpl();
        itsElements.add(result);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Removes only the first identity. When there is none, getIdentity gives null and nothing is
     * removed, since the list never holds null.
     */
    public void deleteIdentity() {
        Object identity = getIdentity();

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("removing: " + identity);
        }

        itsElements.remove(identity);
    }

    public List<Sphere> getSpheres() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Sphere createSphere(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteSphere(Sphere aSphere) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<Validity> getValidities() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Validity createValidity(XMLGregorianCalendar aFrom,
            XMLGregorianCalendar aUntil) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteValidity(Validity aValidity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
