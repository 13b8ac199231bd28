package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.EntryType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;

/**
 * An entry element: its uri attribute and an optional display name.
 */
final class RlsEntryImpl extends AbstractJaxbXcapElement<EntryType> implements RlsEntry {

    private static final String ELEMENT = "entry";

    private XcapAttribute itsUri;

    private RlsDisplayNameImpl itsDisplayName;

    RlsEntryImpl(XcapElement aParent, String aUri) {
        super(aParent);
        itsUri = new XcapAttributeImpl(this, "uri", aUri);
    }

    RlsEntryImpl(XcapElement aParent, EntryType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(EntryType aJaxb) {
        itsUri = new XcapAttributeImpl(this, "uri", aJaxb.getUri());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected EntryType toJaxb() {
        EntryType result = new ObjectFactory().createEntryType();
        result.setUri(itsUri.getValue());
        if (itsDisplayName != null) {
            result.setDisplayName(itsDisplayName.toEntryTypeDisplayName());
        }
        return result;
    }

    @Override
    protected String element() {
        return ELEMENT;
    }

    @Override
    public String step() {
        return XcapImplUtil.step(ELEMENT, itsUri);
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_RLS;
    }

    public RlsDisplayName getDisplayName() {
        return itsDisplayName;
    }

    public RlsDisplayName createDisplayName(String name) {
        itsDisplayName = new RlsDisplayNameImpl(this, name);
        return itsDisplayName;
    }

    public void deleteDisplayName() {
        itsDisplayName = null;
    }

    public XcapAttribute getUri() {
        return itsUri;
    }
}
