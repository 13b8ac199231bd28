/*
 * Wraps one RlsList. The constructor builds an Entry wrapper for each entry and an ExternalRef
 * wrapper for each external already in the list. Each add or remove method sends its own XCAP
 * request. The local entries and externals lists are changed only when that request is accepted.
 * Name, display name and URL are read straight from rlsList, while lookups such as getEntry search
 * only the local wrappers.
 */
package org.glassfish.cafe.xdm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapResponse;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;
import org.glassfish.cafe.xcap.client.rls.RlsList;

/**
 * The local copy of the server state of the resources requires synchronisation
 * with the backend server.
 *
 */
public class ResourceListImpl extends XDMResource implements ResourceList {

    private static final Logger logger =
            Logger.getLogger(Log.CAFE_LOGGER + "." + ResourceListImpl.class.getName());
    private RlsList rlsList;

    /**
     * Mirror rlsList's entries and externals. Lookups and removals search only these lists, so
     * every change on the server must update them too.
     */
    private List<Entry> entries = new LinkedList<Entry>();
    private List<ExternalRef> externals = new LinkedList<ExternalRef>();

    public ResourceListImpl(XcapClient xcapClient, RlsList rlsList) {
        super(xcapClient);
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("initialising resource list with name "
                    + rlsList.getName());
        }
        this.rlsList = rlsList;
        List<RlsEntry> rlsEntries = rlsList.getEntries();
        for (RlsEntry rlsEntry : rlsEntries) {
            entries.add(new EntryImpl(rlsEntry));
        }
        for (RlsExternal external : rlsList.getExternals()) {
            // already on the server, so it is not sent again
            externals.add(new ExternalRefImpl(xcapClient, external, false));
        }
        for (RlsList sublist : rlsList.getLists()) {
        }
    }

    public String getDisplayName() {
        if (rlsList.getDisplayName() != null) {
            return rlsList.getDisplayName().getValue();
        }
        // With no display-name element, the list's name stands in. getName requires that element
        // to be present.
        return getName();
    }

    public String getName() {
        return rlsList.getName().getValue();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public Entry getEntry(String key) {

        for (Entry entry : entries) {
            // Uses an exact, case-sensitive match and returns the first hit, unlike removeEntry,
            // which ignores case. Returns null when nothing matches.
            if (entry.getURI().equals(key)) {
                return entry;
            }
        }

        return null;
    }

    public Entry addEntry(String uri, String displayName) throws XDMException {
        // The entry and its display name are built in the list model first, so the
        // CREATE_OR_REPLACE request carries both.
        RlsEntry entry = rlsList.createEntry(uri);
        entry.createDisplayName(displayName);
        try {
            XcapFactory fact = XcapFactory.getXcapFactory();
            XcapRequest req =
                    fact.createRequest(entry,
                    XcapRequest.Operation.CREATE_OR_REPLACE);
            XcapResponse resp = xcapClient.send(req);
            int status = resp.getStatus();

            // Any status outside 200–299 throws. The catch below logs it and wraps it in an
            // XDMException.
            if (status < 200 || status >= 300) {
                throw new Exception("request failed - status: " + status);
            }

            // A 200 means an existing entry was replaced, as with an HTTP PUT. The old wrapper is
            // removed so each URI keeps one wrapper. For example, a second add of the same URI
            // gets 200 and swaps the wrapper, while a first add gets another 2xx status such as
            // 201 and simply appends.
            if (status == 200) {
                entries.remove(this.getEntry(uri));
            }

            EntryImpl ne = new EntryImpl(entry);
            entries.add(ne);
            return ne;
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error adding entry ", e);
            throw (new XDMException(e));
        }
    }

    /**
     * @param uri the target to be removed
     * @throws org.glassfish.cafe.xdm.XDMException
     */
    public void removeEntry(String uri) throws XDMException {
        // A null uri is a no-op and sends no request.
        if (uri == null) {
            return;
        }
        try {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
                Entry entry = it.next();
                // The loop goes on after a match, so every entry matching uri (ignoring case) is
                // deleted in turn. A failing status stops it, and deletions already done stay in
                // effect.
                if (entry.getURI().equalsIgnoreCase(uri)) {
                    EntryImpl entryImpl = (EntryImpl) entry;

                    XcapFactory fact = XcapFactory.getXcapFactory();
                    XcapRequest req =
                            fact.createRequest(entryImpl.getEntry(),
                            XcapRequest.Operation.DELETE);
                    XcapResponse resp = xcapClient.send(req);
                    int status = resp.getStatus();
                    if (status >= 200 && status < 300) {
                        // Removing through the iterator lets the loop keep running over the same
                        // list.
                        it.remove();

                    } else {
                        throw new Exception("request failed - status: " + status);
                    }

                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error removing entry ", e);
            throw (new XDMException(e));
        }
    }

    public RlsList getRlsList() {
        return rlsList;
    }

    public ExternalRef addExternal(ResourceList otherList) throws XDMException {
        // Refers to the other list by its absolute URL, as built by getOwnExternalRef.
        return addExternal(otherList.getOwnExternalRef());
    }

    public ExternalRef addExternal(String url) throws XDMException {
        // true means the reference is written to the server at once.
        ExternalRef ref = new ExternalRefImpl(xcapClient, rlsList.createExternal(url), true);
        externals.add(ref);
        return ref;
    }

    public String getOwnExternalRef() throws XDMException {
        // Absolute URL of this list: the XCAP root followed by the list's relative URL.
        return xcapClient.getXcapRoot()
                + rlsList.getUrl();
    }

    public List<ExternalRef> getExternals() {
        return externals;
    }

    public void removeExternal(ExternalRef toRemove) {
        for (Iterator<ExternalRef> it = externals.iterator(); it.hasNext();) {
            ExternalRef ref = it.next();
            // Matches by URL with equals, ignoring object identity. Each match is dropped locally
            // and then deleted on the server.
            if (ref.getUrl().equals(toRemove.getUrl())) {
                it.remove();
                ref.delete();
            }
        }

    }

    public void delete() throws XDMException {
        // Deletes the list on the server only; this object and its wrappers are left as they are.
        deleteResource(rlsList);
    }

    public void setDisplayName(String name) {
        // Only the new display-name element is written, not the whole list.
        createReplaceResource(rlsList.createDisplayName(name));
    }
}
