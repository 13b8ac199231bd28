/*
 * Registry JAXB uses to create the xcap-caps root and its three nested holder classes; each method
 * returns a new empty instance and shares no state.
 */
package ietf.params.xml.ns.xcap_caps;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public XcapCaps.Extensions createXcapCapsExtensions() {
        return new XcapCaps.Extensions();
    }

    public XcapCaps.Namespaces createXcapCapsNamespaces() {
        return new XcapCaps.Namespaces();
    }

    public XcapCaps.Auids createXcapCapsAuids() {
        return new XcapCaps.Auids();
    }

    public XcapCaps createXcapCaps() {
        return new XcapCaps();
    }

}
