/*
 * Creates the pres-rules bound classes, including the empty all-devices, all-persons and
 * all-services markers, and wrappers for four global elements. Global declarations have null
 * scope, so these names are recognised anywhere, including inside common-policy actions and
 * transformations, where the wildcard list then holds the JAXBElement rather than the bare object.
 */
package ietf.params.xml.ns.pres_rules;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory methods for the classes and global elements of the ietf.params.xml.ns.pres_rules
 * package. The provide-* permissions and sub-handling are global elements, so inside the
 * common-policy actions and transformations they are read back as JAXBElements.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Namespace of every element this factory declares; each QName below is built from it.
     */
    private final static String NS = "urn:ietf:params:xml:ns:pres-rules";
    /**
     * Names written for the wrappers; the provide-* ones wrap permission classes that carry no
     * element name of their own.
     */
    private final static QName _ProvideDevices_QNAME = new QName(NS, "provide-devices");
    private final static QName _ProvidePersons_QNAME = new QName(NS, "provide-persons");
    private final static QName _ProvideServices_QNAME = new QName(NS, "provide-services");
    private final static QName _SubHandling_QNAME = new QName(NS, "sub-handling");

    public ObjectFactory() {
    }

    public ProvideAllAttributes createProvideAllAttributes() {
        return new ProvideAllAttributes();
    }

    /**
     * For example, provide-devices with all-devices is built by this method, then
     * setAllDevices(createProvideDevicePermissionAllDevices()), then wrapped by
     * createProvideDevices.
     */
    public ProvideDevicePermission createProvideDevicePermission() {
        return new ProvideDevicePermission();
    }

    public ProvideDevicePermission.AllDevices createProvideDevicePermissionAllDevices() {
        return new ProvideDevicePermission.AllDevices();
    }

    public ProvidePersonPermission createProvidePersonPermission() {
        return new ProvidePersonPermission();
    }

    public ProvidePersonPermission.AllPersons createProvidePersonPermissionAllPersons() {
        return new ProvidePersonPermission.AllPersons();
    }

    public ProvideServicePermission createProvideServicePermission() {
        return new ProvideServicePermission();
    }

    public ProvideServicePermission.AllServices createProvideServicePermissionAllServices() {
        return new ProvideServicePermission.AllServices();
    }

    /**
     * The null third argument marks a global element, matching this unscoped declaration.
     */
    @XmlElementDecl(namespace = NS, name = "provide-devices")
    public JAXBElement<ProvideDevicePermission> createProvideDevices(ProvideDevicePermission value) {
        return new JAXBElement<ProvideDevicePermission>(_ProvideDevices_QNAME, ProvideDevicePermission.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "provide-persons")
    public JAXBElement<ProvidePersonPermission> createProvidePersons(ProvidePersonPermission value) {
        return new JAXBElement<ProvidePersonPermission>(_ProvidePersons_QNAME, ProvidePersonPermission.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "provide-services")
    public JAXBElement<ProvideServicePermission> createProvideServices(ProvideServicePermission value) {
        return new JAXBElement<ProvideServicePermission>(_ProvideServices_QNAME, ProvideServicePermission.class, null, value);
    }

    /**
     * sub-handling is a plain string element, so its value is wrapped as a String with no check
     * here.
     */
    @XmlElementDecl(namespace = NS, name = "sub-handling")
    public JAXBElement<String> createSubHandling(String value) {
        return new JAXBElement<String>(_SubHandling_QNAME, String.class, null, value);
    }
}
