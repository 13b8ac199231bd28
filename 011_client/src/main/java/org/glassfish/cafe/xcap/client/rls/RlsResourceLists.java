/*
 * Top-level container of RlsList children. Unlike the nested list methods, every operation here
 * declares XcapException, and a list can be created with or without a name.
 */
package org.glassfish.cafe.xcap.client.rls;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;

public interface RlsResourceLists extends XcapElement {

    public List<RlsList> getLists() throws XcapException;
    public RlsList createList(String name) throws XcapException;
    public RlsList createList() throws XcapException;
    public void deleteList(RlsList list) throws XcapException ;
}
