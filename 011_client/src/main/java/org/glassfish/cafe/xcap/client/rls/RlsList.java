/*
 * A list element of a resource-lists document, which can nest through getLists. Besides an
 * optional name attribute, display name and appusages child, it holds collections of sub-lists,
 * entries, entry references and externals. Each single child uses a get, create and delete trio.
 * Each collection is read as a List, grown through a create method that takes the key value, and
 * shrunk by passing back an instance.
 */
package org.glassfish.cafe.xcap.client.rls;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;

public interface RlsList extends XcapElement {
    
    public XcapAttribute getName();
    public XcapAttribute createName(String name);
    public void deleteName();

    public RlsDisplayName getDisplayName();
    public RlsDisplayName createDisplayName(String name);
    public void deleteDisplayName();

    public List<RlsList> getLists();
    public RlsList createList(String name);
    public void deleteList(RlsList rlslist);

    public List<RlsEntry> getEntries();
    public RlsEntry createEntry(String id);
    public void deleteEntry(RlsEntry entry);

    public List<RlsEntryRef> getEntryRefs();
    public RlsEntryRef createEntryRef(String ref);
    public void deleteEntryRef(RlsEntryRef ref);

    public UriListAppusages getAppusages();
    public UriListAppusages createAppusages();
    public void deleteAppusages();


    public List<RlsExternal> getExternals();
    public RlsExternal createExternal(String anchor);
    public void deleteExternal(RlsExternal external);

}
