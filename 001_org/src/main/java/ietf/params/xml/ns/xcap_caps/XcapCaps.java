/*
 * Models an xcap-caps document. The root holds an auids holder, an optional extensions holder and
 * a namespaces holder, each a nested class around a lazily created string list, followed by any
 * extra elements. Reading fills each holder from its wrapper element. To build a document, create
 * each holder, add strings to its live list, and set it on the root.
 */
package ietf.params.xml.ns.xcap_caps;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "auids",
    "extensions",
    "namespaces",
    "any"
})
@XmlRootElement(name = "xcap-caps")
public class XcapCaps {

    // Required in the schema, yet getAuids returns null until it is set or read, so callers must
    // check before use.
    @XmlElement(required = true)
    protected Auids auids;
    // Optional: when null, no extensions element is written.
    protected Extensions extensions;
    @XmlElement(required = true)
    protected Namespaces namespaces;
    // Unknown trailing elements, kept as JAXB objects when recognised and as DOM nodes otherwise.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public Auids getAuids() {
        return auids;
    }

    public void setAuids(Auids value) {
        this.auids = value;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions value) {
        this.extensions = value;
    }

    public Namespaces getNamespaces() {
        return namespaces;
    }

    public void setNamespaces(Namespaces value) {
        this.namespaces = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    // Wraps the repeated auid strings of the auids element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "auid"
    })
    public static class Auids {

		protected List<String> auid;

        // Returns the live list, created on first call, so adding to it changes what is
        // marshalled.
        public List<String> getAuid() {
            if (auid == null) {
                auid = new ArrayList<String>();
            }
            return this.auid;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "extension"
    })
    public static class Extensions {

		protected List<String> extension;

        public List<String> getExtension() {
            if (extension == null) {
                extension = new ArrayList<String>();
            }
            return this.extension;
        }
        
    }

    // Wraps the repeated namespace strings; the namespaces element is required on the root.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "namespace"
    })
    public static class Namespaces {

		protected List<String> namespace;

        // Same lazy pattern: the list is made on first call and returned live.
        public List<String> getNamespace() {
            if (namespace == null) {
                namespace = new ArrayList<String>();
            }
            return this.namespace;
        }

    }

}
