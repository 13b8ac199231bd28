package org.glassfish.cafe.imscore.impl.configuration.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the org.glassfish.cafe.imscore.impl.configuration.xml package. 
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
     * Must match the namespace and name on the ims-descriptor root element. Otherwise the
     * JAXBElement built below would marshal under a different element name.
     */
    private final static QName _ImsDescriptor_QNAME = new QName("urn:ietf:params:xml:ns:imsjee", "ims-descriptor");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.glassfish.cafe.imscore.impl.configuration.xml
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Media }
     * 
     */
    public Media createMedia() {
        return new Media();
    }

    /**
     * Create an instance of {@link ServiceName }
     * 
     */
    public ServiceName createServiceName() {
        return new ServiceName();
    }

    /**
     * Create an instance of {@link Register }
     * 
     */
    public Register createRegister() {
        return new Register();
    }

    /**
     * Create an instance of {@link ServiceId }
     * 
     */
    public ServiceId createServiceId() {
        return new ServiceId();
    }

    /**
     * Create an instance of {@link Properties }
     * 
     */
    public Properties createProperties() {
        return new Properties();
    }

    /**
     * Create an instance of {@link ImsDescriptor }
     * 
     */
    public ImsDescriptor createImsDescriptor() {
        return new ImsDescriptor();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImsDescriptor }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "urn:ietf:params:xml:ns:imsjee", name = "ims-descriptor")
    public JAXBElement<ImsDescriptor> createImsDescriptor(ImsDescriptor value) {
        // A null scope declares ims-descriptor as a global element, so it can appear as a document
        // root.
        return new JAXBElement<ImsDescriptor>(_ImsDescriptor_QNAME, ImsDescriptor.class, null, value);
    }

}
