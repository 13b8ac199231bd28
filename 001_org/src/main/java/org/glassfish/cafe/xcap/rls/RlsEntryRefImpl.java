/*
 * Maps an entry-ref element to and from a JAXB EntryRefType. Its ref attribute is stored as the
 * inherited selecting key, so step selects it by ref. init reads ref and the optional display
 * name, and toJaxb writes them back, including the display name only when it is present.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.EntryRefType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntryRef;

/**
 * An entry-ref element: its ref attribute, a reference to an entry elsewhere, and an optional
 * display name.
 */
final class RlsEntryRefImpl extends AbstractRlsEntry<EntryRefType> implements RlsEntryRef {

    RlsEntryRefImpl(XcapElement aParent, String aRef) {
        super(aParent, "entry-ref");
        // A locally created entry-ref has only its ref; the display name stays null until
        // createDisplayName is called.
        itsKey = new XcapAttributeImpl(this, "ref", aRef);
    }

    RlsEntryRefImpl(XcapElement aParent, EntryRefType aJaxb) {
        super(aParent, "entry-ref");
        init(aJaxb);
    }

    @Override
    protected void init(EntryRefType aJaxb) {
        // Each init builds a new key and display name, so re-initialising replaces both.
        itsKey = new XcapAttributeImpl(this, "ref", aJaxb.getRef());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected EntryRefType toJaxb() {
        EntryRefType result = new ObjectFactory().createEntryRefType();
        result.setRef(itsKey.getValue());
        if (itsDisplayName != null) {
            // Unlike an entry, an entry-ref converts its display name with toDisplayNameType.
            result.setDisplayName(itsDisplayName.toDisplayNameType());
        }
        return result;
    }

    /**
     * getDisplayname, with a lowercase n, delegates to the inherited getDisplayName, so both
     * return the same object.
     */
    public RlsDisplayName getDisplayname() {
        return getDisplayName();
    }

    public RlsDisplayName createDisplayName(String name) {
        // Replaces any existing display name.
        itsDisplayName = new RlsDisplayNameImpl(this, name);
        return itsDisplayName;
    }

    public XcapAttribute getRef() {
        return itsKey;
    }
}
