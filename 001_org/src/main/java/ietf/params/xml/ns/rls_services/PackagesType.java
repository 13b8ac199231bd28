/*
 * Holds the contents of a packagesType element as one ordered list, in which package elements and
 * any other elements are kept together in document order.
 */
package ietf.params.xml.ns.rls_services;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "packagesType", propOrder = {
    "packageAndAny"
})
public class PackagesType {

    // Package elements arrive as JAXBElement<String> wrappers like those built by ObjectFactory.
    // With lax handling, other elements JAXB knows become objects and the rest stay DOM nodes.
    @XmlElementRef(name = "package", namespace = "urn:ietf:params:xml:ns:rls-services", type = JAXBElement.class)
    @XmlAnyElement(lax = true)
    protected List<Object> packageAndAny;


    // Creates the list on first call and returns it live; there is no setter, so callers add items
    // to this list.
    public List<Object> getPackageAndAny() {
        if (packageAndAny == null) {
            packageAndAny = new ArrayList<Object>();
        }
        return this.packageAndAny;
    }

}
