/*
 * Holds the root of a resource-lists document as an ordered list of top-level RlsListImpl objects.
 * setContent unmarshals XML into a JAXB ResourceLists and wraps each list with this root as its
 * parent. getContent collects each list's ListType into a new ResourceLists and marshals it with
 * namespace declarations. Lists can also be created and deleted locally.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.ListType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;
import ietf.params.xml.ns.resource_lists.ResourceLists;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.RlsResourceLists;

/**
 * Root resource-lists element: its lists in document order.
 */
final class RlsResourceListsImpl extends AbstractXcapElement implements RlsResourceLists {

    private static final String ELEMENT = "resource-lists";

    /**
     * Top-level lists in document order; getContent writes them in this order.
     */
    private final List<RlsList> itsLists = new LinkedList<RlsList>();

    RlsResourceListsImpl(RlsDocumentImpl aParent) {
        super(aParent);
    }

    @Override
    public String step() {
        return ELEMENT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_RLS;
    }

    /**
     * The whole element, with every namespace of the document declared on it.
     */
    public String getContent() throws XcapException {
        ResourceLists result = new ObjectFactory().createResourceLists();
        for (RlsList list : itsLists) {
            // Because this root is not an RlsList, each toListType call here produces a plain
            // ListType, the type a top-level list needs.
            result.getList().add(((RlsListImpl) list).toListType());
        }
        return new XcapMarshaller(RlsConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .getContent(result, XcapMarshaller.INCLUDE_NS);
    }

    /**
     * Replaces the lists with those of xml; on a parse failure the lists stay as they were.
     */
    public void setContent(String xml) throws XcapException {
        ResourceLists jaxb = new XcapMarshaller(RlsConstants.JAXB_CONTEXT, getNamespace2PrefixMap())
                .unmarshal(xml, ResourceLists.class);
        itsLists.clear();
        for (ListType list : jaxb.getList()) {
            // Each wrapper's parent is this root, which later decides the JAXB type chosen in
            // RlsListImpl.toJaxb.
            itsLists.add(new RlsListImpl(this, list));
        }
    }

    public List<RlsList> getLists() {
        return Collections.unmodifiableList(itsLists);
    }

    public RlsList createList(String name) {
        // A null name creates an unnamed list, which is how createList() builds its list.
        RlsList result = new RlsListImpl(this, name);
        itsLists.add(result);
        return result;
    }

    public RlsList createList() {
        return createList(null);
    }

    public void deleteList(RlsList list) {
        // List.remove removes only the first equal list; a list that does not belong to this root
        // is ignored.
        itsLists.remove(list);
    }
}
