/*
 * Stands for the pres-rules all-services element, which carries no data. init has nothing to read,
 * and toJaxb builds a new empty JAXB object on every call. Only the element name and the
 * pres-rules namespace set it apart from the sibling marker elements.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideServicePermission;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.AllServices;

/**
 * Marker element all-services with no content: its presence grants all services.
 */
final class AllServicesImpl
        extends AbstractJaxbXcapElement<ProvideServicePermission.AllServices>
        implements AllServices {

    AllServicesImpl(XcapElement parent) {
        super(parent);
    }

    @Override
    public String element() {
        return "all-services";
    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;
    }

    /**
     * Left empty because the element has no attributes or children to copy.
     */
    @Override
    protected void init(ProvideServicePermission.AllServices jaxb) {

    }

    @Override
    protected ProvideServicePermission.AllServices toJaxb() {
        return new ObjectFactory().createProvideServicePermissionAllServices();
    }
}
