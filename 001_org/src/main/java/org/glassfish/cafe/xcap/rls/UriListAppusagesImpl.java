/*
 * Keeps the nodeuri children of an OMA appusages element as UriListNodeuriImpl wrappers, in
 * document order, each with this element as its parent. init rebuilds the list from a JAXB
 * Appusages, and toJaxb builds a new Appusages from the wrappers in the same order, so a read
 * followed by a write keeps the order. createNodeUri and deleteNodeUri change only this in-memory
 * list. getNodeUris hands out a read-only view of it.
 */
package org.glassfish.cafe.xcap.rls;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import oma.xml.xdm.resource_list.oma_appusage.Appusages;
import oma.xml.xdm.resource_list.oma_appusage.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.UriListAppusages;
import org.glassfish.cafe.xcap.client.rls.UriListNodeuri;

/**
 * The OMA appusages element of a list: its nodeuri elements in order.
 */
final class UriListAppusagesImpl extends AbstractJaxbXcapElement<Appusages> implements UriListAppusages {

    private final List<UriListNodeuri> itsNodeUris = new LinkedList<UriListNodeuri>();

    UriListAppusagesImpl(XcapElement aParent) {
        super(aParent);
    }

    UriListAppusagesImpl(XcapElement aParent, Appusages aJaxb) {
        super(aParent);
        init(aJaxb);
    }

    @Override
    protected void init(Appusages aJaxb) {
        // Clearing first makes a second read replace the children instead of appending to them.
        itsNodeUris.clear();
        for (Appusages.Nodeuri nodeuri : aJaxb.getNodeuri()) {
            itsNodeUris.add(new UriListNodeuriImpl(this, nodeuri));
        }
    }

    @Override
    protected Appusages toJaxb() {
        Appusages result = new ObjectFactory().createAppusages();
        for (UriListNodeuri nodeuri : itsNodeUris) {
            // The cast holds because this private list is filled only by init and createNodeUri,
            // and both add UriListNodeuriImpl objects, while callers get an unmodifiable view.
            result.getNodeuri().add(((UriListNodeuriImpl) nodeuri).toJaxb());
        }
        return result;
    }

    @Override
    protected String element() {
        return "appusages";
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_APP_USAGES;
    }

    public List<UriListNodeuri> getNodeUris() {
        return Collections.unmodifiableList(itsNodeUris);
    }

    public UriListNodeuri createNodeUri(String auid, String uri) {
        // The arguments arrive as (auid, uri) but the constructor takes them as (uri, auid).
        UriListNodeuri result = new UriListNodeuriImpl(this, uri, auid);
        itsNodeUris.add(result);
        return result;
    }

    public void deleteNodeUri(UriListNodeuri nodeUri) {
        // Removes the first element equal to the argument; an element that is not in the list
        // leaves it unchanged.
        itsNodeUris.remove(nodeUri);
    }
}
