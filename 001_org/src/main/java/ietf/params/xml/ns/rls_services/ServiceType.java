/*
 * Models one service entry of an rls-services document. It holds a required uri attribute, an
 * optional resource-list URI, an optional inline ListType, optional packages, and trailing
 * extension elements, written in that order. Attributes that no field maps are collected in
 * otherAttributes, so they are kept when the document is read and written back.
 */
package ietf.params.xml.ns.rls_services;

import ietf.params.xml.ns.resource_lists.ListType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceType", propOrder = {
    "resourceList",
    "list",
    "packages",
    "any"
})
public class ServiceType {

    // Serialized under the hyphenated element name and written first, as propOrder requires.
    @XmlElement(name = "resource-list")
    @XmlSchemaType(name = "anyURI")
    protected String resourceList;
    protected ListType list;
    protected PackagesType packages;
    // Unknown trailing elements, kept as JAXB objects when recognised and as DOM nodes otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Marked required for the schema, but setUri accepts null and nothing in this class checks it.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // Any attribute other than uri lands here, keyed by its qualified name; the map is created
    // with the object and has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getResourceList() {
        return resourceList;
    }

    public void setResourceList(String value) {
        this.resourceList = value;
    }

    public ListType getList() {
        return list;
    }

    public void setList(ListType value) {
        this.list = value;
    }

    public PackagesType getPackages() {
        return packages;
    }

    public void setPackages(PackagesType value) {
        this.packages = value;
    }

    // Creates the list on first call; callers add extension elements to the returned live list.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}
}
