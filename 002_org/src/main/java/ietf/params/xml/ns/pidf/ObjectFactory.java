/*
 * JAXB registry for the PIDF package. It makes empty Presence objects and wraps one as the
 * qualified presence root element, because Presence itself has no root-element annotation.
 */
package ietf.params.xml.ns.pidf;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Presence_QNAME = new QName("urn:ietf:params:xml:ns:pidf", "presence");

    public ObjectFactory() {
    }

    public Presence createPresence() {
        return new Presence();
    }

    /**
     * Wraps a presence as the root element of a PIDF document.
     */
    @XmlElementDecl(namespace = "urn:ietf:params:xml:ns:pidf", name = "presence")
    public JAXBElement<Presence> createPresence(Presence value) {
        // A null scope declares this a global element, so it can be written as the document root.
        return new JAXBElement<Presence>(_Presence_QNAME, Presence.class, null, value);
    }
}
