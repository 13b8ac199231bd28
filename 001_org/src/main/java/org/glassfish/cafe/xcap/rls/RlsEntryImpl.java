/*
 * Maps a resource-lists entry element to and from a JAXB EntryType. The uri attribute is stored as
 * the inherited selecting key, so step selects the entry by its uri. The display name is optional
 * and is written back only when it is set.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.EntryType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;

/**
 * An entry element: its uri attribute and an optional display name.
 */
final class RlsEntryImpl extends AbstractRlsEntry<EntryType> implements RlsEntry {

    RlsEntryImpl(XcapElement aParent, String aUri) {
        super(aParent, "entry");
        // A locally created entry has only a uri; its display name stays null until
        // createDisplayName is called.
        itsKey = new XcapAttributeImpl(this, "uri", aUri);
    }

    RlsEntryImpl(XcapElement aParent, EntryType aJaxb) {
        super(aParent, "entry");
        init(aJaxb);
    }

    @Override
    protected void init(EntryType aJaxb) {
        // Each init builds a new key and display name, so re-initialising replaces both.
        itsKey = new XcapAttributeImpl(this, "uri", aJaxb.getUri());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
    }

    @Override
    protected EntryType toJaxb() {
        EntryType result = new ObjectFactory().createEntryType();
        result.setUri(itsKey.getValue());
        if (itsDisplayName != null) {
            // An entry converts its display name with toEntryTypeDisplayName, which differs from
            // the conversion that entry-ref and external use.
            result.setDisplayName(itsDisplayName.toEntryTypeDisplayName());
        }
        return result;
    }

    public RlsDisplayName createDisplayName(String name) {
        // Replaces any existing display name.
        itsDisplayName = new RlsDisplayNameImpl(this, name);
        return itsDisplayName;
    }

    public XcapAttribute getUri() {
        return itsKey;
    }
}
