/*
 * Creates this common-policy extension's bound classes and wrappers for its two global elements.
 * other-identity and anonymous-request both carry an EmptyType, so only the wrapper's QName
 * records which one is meant; a bare EmptyType stands for neither.
 */
package oma.xml.xdm.common_policy;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory methods for the classes and global elements of the oma.xml.xdm.common_policy package.
 * other-identity and anonymous-request share EmptyType, so they are told apart by element name.
 */
@XmlRegistry
public class ObjectFactory {

    private final static String NS = "urn:oma:xml:xdm:common-policy";
    private final static QName _OtherIdentity_QNAME = new QName(NS, "other-identity");
    private final static QName _AnonymousRequest_QNAME = new QName(NS, "anonymous-request");

    public ObjectFactory() {
    }

    public ExternalList createExternalList() {
        return new ExternalList();
    }

    public AnchorType createAnchorType() {
        return new AnchorType();
    }

    public EmptyType createEmptyType() {
        return new EmptyType();
    }

    /**
     * Null scope makes it global, so it can sit in a conditions list, for example
     * createOtherIdentity(createEmptyType()).
     */
    @XmlElementDecl(namespace = NS, name = "other-identity")
    public JAXBElement<EmptyType> createOtherIdentity(EmptyType value) {
        return new JAXBElement<EmptyType>(_OtherIdentity_QNAME, EmptyType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "anonymous-request")
    public JAXBElement<EmptyType> createAnonymousRequest(EmptyType value) {
        return new JAXBElement<EmptyType>(_AnonymousRequest_QNAME, EmptyType.class, null, value);
    }
}
