/*
 * Maps the provide-services permission between its JAXB form and an XcapElement tree, and keeps
 * only whether an all-services child is present. The two-argument constructor reads that presence
 * from JAXB through init, and toJaxb writes it back. createAllServices and deleteAllServices set
 * and clear it, and those changes show in the next toJaxb call because no JAXB object is cached.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideServicePermission;

import java.util.List;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.AllServices;
import org.glassfish.cafe.xcap.client.pres_rules.OccurenceId;
import org.glassfish.cafe.xcap.client.pres_rules.PRClass;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideServices;
import org.glassfish.cafe.xcap.client.pres_rules.ServiceUri;
import org.glassfish.cafe.xcap.client.pres_rules.ServiceUriScheme;

public class ProvideServiceImpl extends AbstractJaxbXcapElement<ProvideServicePermission>
        implements ProvideServices {
    /**
     * Null means there is no all-services child; any non-null value makes toJaxb emit one.
     */
    private AllServicesImpl itsAllServices;

    @Override
    protected void init(ProvideServicePermission provideServicePermission) {
        if (provideServicePermission.getAllServices() != null) {
            // Only presence is carried over: the child is built from this element alone, and
            // nothing else is read from the JAXB all-services object.
            itsAllServices = new AllServicesImpl(this);
        }
    }

    @Override
    public ProvideServicePermission toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        // A new JAXB object is built from the current state on each call, so a child created or
        // deleted after init is reflected.
        final ProvideServicePermission jaxb = objFact.createProvideServicePermission();

        if (itsAllServices != null) {
            // The child's own toJaxb supplies the value, so this element does not need to know
            // that value's form.
            jaxb.setAllServices(itsAllServices.toJaxb());

        }

        return jaxb;


    }

    public ProvideServiceImpl(XcapElement parent, ProvideServicePermission provideServicePermission) {
        super(parent);
        // Runs after super(parent), so the parent is already passed on when init creates a child
        // that names this element as its parent.
        init(provideServicePermission);

    }

    /**
     * Starts with no all-services child, so toJaxb yields an empty permission until
     * createAllServices is called.
     */
    public ProvideServiceImpl(XcapElement parent) {
        super(parent);

    }

    /**
     * Together with getNamespace, this names the XML element in the pres-rules namespace that this
     * object stands for.
     */
    public String element() {
        return "provide-services";

    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;
    }

    public AllServices createAllServices() {
        // Replaces any existing all-services child with a new one that has this element as its
        // parent.
        itsAllServices = new AllServicesImpl(this);
        return itsAllServices;
    }

    public void deleteAllServices() {
        // After this call, toJaxb leaves the all-services field unset, and getAllServices returns
        // null.
        itsAllServices = null;
    }

    public AllServices getAllServices() {
        return itsAllServices;
    }

    public OccurenceId createOccurenceId(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public PRClass createPRClass(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ServiceUri createServiceUri(String anUri) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ServiceUriScheme createServiceUriScheme(String anUri) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void delete(ServiceUriScheme aScheme) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteOccurenceId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePRClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteServiceUri(ServiceUri aServiceUri) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<OccurenceId> getOccurenceIds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<PRClass> getPRClasses() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<ServiceUriScheme> getServiceUriSchemes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<ServiceUri> getServiceUris() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
