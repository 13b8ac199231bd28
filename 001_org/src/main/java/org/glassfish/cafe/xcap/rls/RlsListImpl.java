/*
 * Builds and edits one list element of a resource-lists tree, with any depth of nesting. init
 * turns a JAXB ListType into wrapper objects and keeps the four child kinds in a single ordered
 * list. That keeps their interleaving intact, so toJaxb writes the children back in the same
 * order. The typed getters filter that one list by interface, and the create and delete methods
 * append to it or remove from it. toJaxb picks the JAXB list type from the parent: it uses
 * ListType.List under another list and plain ListType otherwise.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.EntryRefType;
import ietf.params.xml.ns.resource_lists.EntryType;
import ietf.params.xml.ns.resource_lists.ExternalType;
import ietf.params.xml.ns.resource_lists.ListType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;
import org.glassfish.cafe.xcap.client.rls.RlsEntryRef;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.UriListAppusages;

/**
 * A list element: an optional name attribute, display name and appusages, and its nested lists,
 * entries, entry-refs and externals in document order. Below resource-lists it is in the
 * resource-lists namespace; inside an rls-services service it takes that namespace (setNamespace).
 */
public final class RlsListImpl extends AbstractJaxbXcapElement<ListType> implements RlsList {

    private static final String ELEMENT = "list";

    /**
     * Starts in the resource-lists namespace; setNamespace changes only what getNamespace reports,
     * not the JAXB context path.
     */
    private String itsNamespace = RlsConstants.NAMESPACE_RLS;

    /**
     * A null name means the list has no name attribute, and step then falls back to the bare
     * element name.
     */
    private XcapAttribute itsName;

    private RlsDisplayNameImpl itsDisplayName;

    private UriListAppusagesImpl itsAppusages;

    /**
     * RlsListImpl, RlsEntryImpl, RlsEntryRefImpl and RlsExternalImpl instances, mixed, in order.
     */
    private final List<XcapElement> itsChildren = new LinkedList<XcapElement>();

    /**
     * A new list; a null name gives a list without name attribute.
     */
    public RlsListImpl(XcapElement aParent, String aName) {
        super(aParent);
        // If the name is null, no attribute is created, so the list is unnamed.
        if (aName != null) {
            itsName = new XcapAttributeImpl(this, "name", aName);
        }
    }

    public RlsListImpl(XcapElement aParent, ListType aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(ListType aJaxb) {
        // Each optional part becomes null when it is absent from the JAXB object, which matches
        // the null checks in toJaxb.
        itsName = aJaxb.getName() == null ? null : new XcapAttributeImpl(this, "name", aJaxb.getName());
        itsDisplayName = aJaxb.getDisplayName() == null
                ? null : new RlsDisplayNameImpl(this, aJaxb.getDisplayName());
        itsAppusages = aJaxb.getAppusages() == null
                ? null : new UriListAppusagesImpl(this, aJaxb.getAppusages());
        // Cleared so that re-initialising replaces the children instead of appending to them.
        itsChildren.clear();
        // One mixed JAXB list keeps the order of lists, entries, entry-refs and externals as they
        // appear; an object of any other type is skipped.
        for (Object child : aJaxb.getListOrExternalOrEntry()) {
            // Nested lists arrive as ListType.List, which is a ListType and so matches this
            // branch.
            if (child instanceof ListType) {
                itsChildren.add(new RlsListImpl(this, (ListType) child));
            } else if (child instanceof EntryType) {
                itsChildren.add(new RlsEntryImpl(this, (EntryType) child));
            } else if (child instanceof EntryRefType) {
                itsChildren.add(new RlsEntryRefImpl(this, (EntryRefType) child));
            } else if (child instanceof ExternalType) {
                itsChildren.add(new RlsExternalImpl(this, (ExternalType) child));
            }
        }
    }

    /**
     * A list nested in a list is a ListType.List, the type its element maps to.
     */
    @Override
    protected ListType toJaxb() {
        ObjectFactory obf = new ObjectFactory();
        // Example: a list created by createList on another list has an RlsList parent and gets
        // ListType.List, while a list directly under RlsResourceListsImpl gets plain ListType.
        ListType result = getParent() instanceof RlsList ? obf.createListTypeList() : obf.createListType();
        if (itsName != null) {
            result.setName(itsName.getValue());
        }
        if (itsDisplayName != null) {
            result.setDisplayName(itsDisplayName.toDisplayNameType());
        }
        if (itsAppusages != null) {
            result.setAppusages(itsAppusages.toJaxb());
        }
        for (XcapElement child : itsChildren) {
            // The cast holds because every child added by init and add is one of the four Impl
            // classes, all of which extend AbstractJaxbXcapElement.
            result.getListOrExternalOrEntry().add(((AbstractJaxbXcapElement<?>) child)
                    .getJaxbElementWrapper().getValue());
        }
        return result;
    }

    /**
     * Public access to toJaxb, which RlsResourceListsImpl uses to collect the bare ListType of
     * each top-level list.
     */
    public ListType toListType() {
        return toJaxb();
    }

    @Override
    protected String element() {
        return ELEMENT;
    }

    /**
     * list%5b@name=%22...%22%5d, or list when the list has no name.
     */
    @Override
    public String step() {
        // For example, a list named friends yields a step on the name attribute, and several
        // unnamed sibling lists all yield the same bare list step.
        return itsName == null ? ELEMENT : XcapImplUtil.step(ELEMENT, itsName);
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return itsNamespace;
    }

    public void setNamespace(String aNamespace) {
        // Set by the owner when the list sits in another document's namespace; the default is the
        // resource-lists namespace.
        itsNamespace = aNamespace;
    }

    public XcapAttribute getName() {
        return itsName;
    }

    public XcapAttribute createName(String name) {
        // Replaces any existing name, which also changes what step returns.
        itsName = new XcapAttributeImpl(this, "name", name);
        return itsName;
    }

    public void deleteName() {
        itsName = null;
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

    public List<RlsList> getLists() {
        return children(RlsList.class);
    }

    public RlsList createList(String name) {
        // The new child is appended after all existing children of every kind, so it comes last in
        // document order.
        return add(new RlsListImpl(this, name));
    }

    public void deleteList(RlsList rlslist) {
        // List.remove removes only the first equal child; an object that is not a child of this
        // list leaves the list unchanged.
        itsChildren.remove(rlslist);
    }

    public List<RlsEntry> getEntries() {
        return children(RlsEntry.class);
    }

    public RlsEntry createEntry(String id) {
        // The argument is used as the new entry's uri attribute.
        return add(new RlsEntryImpl(this, id));
    }

    public void deleteEntry(RlsEntry entry) {
        itsChildren.remove(entry);
    }

    public List<RlsEntryRef> getEntryRefs() {
        return children(RlsEntryRef.class);
    }

    public RlsEntryRef createEntryRef(String ref) {
        return add(new RlsEntryRefImpl(this, ref));
    }

    public void deleteEntryRef(RlsEntryRef ref) {
        itsChildren.remove(ref);
    }

    public UriListAppusages getAppusages() {
        return itsAppusages;
    }

    public UriListAppusages createAppusages() {
        // Replaces any existing appusages with a new, empty one.
        itsAppusages = new UriListAppusagesImpl(this);
        return itsAppusages;
    }

    public void deleteAppusages() {
        itsAppusages = null;
    }

    public List<RlsExternal> getExternals() {
        return children(RlsExternal.class);
    }

    public RlsExternal createExternal(String anchor) {
        return add(new RlsExternalImpl(this, anchor));
    }

    public void deleteExternal(RlsExternal external) {
        itsChildren.remove(external);
    }

    private <T extends XcapElement> T add(T aChild) {
        // Returns the argument typed as it came in, so each create method can return the concrete
        // child directly.
        itsChildren.add(aChild);
        return aChild;
    }

    /**
     * The children of one kind, in order; a read-only snapshot.
     */
    private <T> List<T> children(Class<T> aType) {
        List<T> result = new LinkedList<T>();
        for (XcapElement child : itsChildren) {
            if (aType.isInstance(child)) {
                // The cast cannot fail because isInstance has just been checked.
                result.add(aType.cast(child));
            }
        }
        return Collections.unmodifiableList(result);
    }
}
