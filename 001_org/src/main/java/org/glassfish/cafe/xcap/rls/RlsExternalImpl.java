/*
 * Maps an external element to and from a JAXB ExternalType. Its anchor attribute is stored as the
 * inherited selecting key, so step selects it by anchor. The optional display name is carried
 * across and written back only when present.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.ExternalType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;

/**
 * An external element: its anchor attribute, the URL of a list held elsewhere, and an optional
 * display name.
 */
final class RlsExternalImpl extends AbstractRlsEntry<ExternalType> implements RlsExternal {

    RlsExternalImpl(XcapElement aParent, String anAnchor) {
        super(aParent, "external");
        // A locally created external has only its anchor; the display name stays null until
        // createDisplayName is called.
        itsKey = new XcapAttributeImpl(this, "anchor", anAnchor);
    }

    RlsExternalImpl(XcapElement aParent, ExternalType aJaxb) {
        super(aParent, "external");
        init(aJaxb);
    }

    @Override
    protected void init(ExternalType aJaxb) {
        // Each init builds a new key and display name, so re-initialising replaces both.
        itsKey = new XcapAttributeImpl(this, "anchor", aJaxb.getAnchor());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected ExternalType toJaxb() {
        ExternalType result = new ObjectFactory().createExternalType();
        result.setAnchor(itsKey.getValue());
        if (itsDisplayName != null) {
            result.setDisplayName(itsDisplayName.toDisplayNameType());
        }
        return result;
    }

    /**
     * Returns the anchor as plain text, whereas RlsEntryImpl and RlsEntryRefImpl hand back the
     * attribute object itself.
     */
    public String getAnchor() {
        return itsKey.getValue();
    }

    /**
     * Returns nothing, unlike the entry and entry-ref versions; the new name is read back through
     * getDisplayName.
     */
    public void createDisplayName(String name) {
        itsDisplayName = new RlsDisplayNameImpl(this, name);
    }
}
