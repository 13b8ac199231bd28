package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.ExternalType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;

/**
 * An external element: its anchor attribute, the URL of a list held elsewhere, and an optional
 * display name.
 */
final class RlsExternalImpl extends AbstractJaxbXcapElement<ExternalType> implements RlsExternal {

    private static final String ELEMENT = "external";

    private XcapAttribute itsAnchor;

    private RlsDisplayNameImpl itsDisplayName;

    RlsExternalImpl(XcapElement aParent, String anAnchor) {
        super(aParent);
        itsAnchor = new XcapAttributeImpl(this, "anchor", anAnchor);
    }

    RlsExternalImpl(XcapElement aParent, ExternalType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(ExternalType aJaxb) {
        itsAnchor = new XcapAttributeImpl(this, "anchor", aJaxb.getAnchor());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected ExternalType toJaxb() {
        ExternalType result = new ObjectFactory().createExternalType();
        result.setAnchor(itsAnchor.getValue());
        if (itsDisplayName != null) {
            result.setDisplayName(itsDisplayName.toDisplayNameType());
        }
        return result;
    }

    @Override
    protected String element() {
        return ELEMENT;
    }

    @Override
    public String step() {
        return XcapImplUtil.step(ELEMENT, itsAnchor);
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_RLS;
    }

    public String getAnchor() {
        return itsAnchor.getValue();
    }

    public RlsDisplayName getDisplayName() {
        return itsDisplayName;
    }

    public void createDisplayName(String name) {
        itsDisplayName = new RlsDisplayNameImpl(this, name);
    }

    public void deleteDisplayName() {
        itsDisplayName = null;
    }
}
