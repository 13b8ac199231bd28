/*
 * Registry that JAXB consults when reading or writing rls-services documents. Each create method
 * returns a new, empty model object. createPackagesTypePackage wraps a string as a package element
 * so it can be added to a PackagesType's mixed list.
 */
package ietf.params.xml.ns.rls_services;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _PackagesTypePackage_QNAME = new QName("urn:ietf:params:xml:ns:rls-services", "package");

    public ObjectFactory() {
    }

    public RlsServices createRlsServices() {
        return new RlsServices();
    }

    public ServiceType createServiceType() {
        return new ServiceType();
    }

    public PackagesType createPackagesType() {
        return new PackagesType();
    }

    /**
     * The scope limits this declaration to package elements nested inside a PackagesType;
     * elsewhere the name is not mapped by this method.
     */
    @XmlElementDecl(namespace = "urn:ietf:params:xml:ns:rls-services", name = "package", scope = PackagesType.class)
    public JAXBElement<String> createPackagesTypePackage(String value) {
        return new JAXBElement<String>(_PackagesTypePackage_QNAME,String.class, PackagesType.class, value);
    }

}
