package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.EntryRefType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntryRef;

/**
 * An entry-ref element: its ref attribute, a reference to an entry elsewhere, and an optional
 * display name.
 */
final class RlsEntryRefImpl extends AbstractJaxbXcapElement<EntryRefType> implements RlsEntryRef {

    private static final String ELEMENT = "entry-ref";

    private XcapAttribute itsRef;

    private RlsDisplayNameImpl itsDisplayName;

    RlsEntryRefImpl(XcapElement aParent, String aRef) {
        super(aParent);
        itsRef = new XcapAttributeImpl(this, "ref", aRef);
    }

    RlsEntryRefImpl(XcapElement aParent, EntryRefType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(EntryRefType aJaxb) {
        itsRef = new XcapAttributeImpl(this, "ref", aJaxb.getRef());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected EntryRefType toJaxb() {
        EntryRefType result = new ObjectFactory().createEntryRefType();
        result.setRef(itsRef.getValue());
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
        return XcapImplUtil.step(ELEMENT, itsRef);
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_RLS;
    }

    public RlsDisplayName getDisplayname() {
        return itsDisplayName;
    }

    public RlsDisplayName createDisplayName(String name) {
        itsDisplayName = new RlsDisplayNameImpl(this, name);
        return itsDisplayName;
    }

    public void deleteDisplayName() {
        itsDisplayName = null;
    }

    public XcapAttribute getRef() {
        return itsRef;
    }
}
