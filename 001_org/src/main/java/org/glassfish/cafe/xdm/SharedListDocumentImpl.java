/*
 * Loads one resource-lists document for a user and list name, creating it on the server when the
 * fetch returns 404. Each list in the loaded document is wrapped in a ResourceListImpl and kept in
 * sharedLists. Create and delete act on three things in order: the server request first, then the
 * in-memory document, then the wrapper cache. A wrapper's own delete calls back into deleteURIList
 * on this document.
 */
package org.glassfish.cafe.xdm;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xdm.util.StringUtils;

public class SharedListDocumentImpl extends XDMDocumentImpl implements SharedListDocument {

    /**
     * The logger name adds the CAFE logger prefix to the class name.
     */
    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." + SharedListDocumentImpl.class.getName());

    /**
     * In-memory copy of the server document; its lists are kept in step with sharedLists.
     */
    private RlsDocument rlsDoc;

    /**
     * Wrapper cache, filled by init and searched by name.
     */
    private List<ResourceList> sharedLists = new LinkedList<ResourceList>();

    public SharedListDocumentImpl(XcapClient xcapClient, String xui, String listName) throws XDMException {
        super(xcapClient);
        try {
            // The list name is trimmed of spaces before it addresses the document; the log message
            // below shows the untrimmed name.
            rlsDoc = RlsFactory.getFactory().createDocument(xui, StringUtils.trimSpaces(listName));
            if (logger.isLoggable(Level.INFO)) {
                logger.info("getting doc " + listName);
            }
            // Only a 404, no document yet, is followed by a create of the document. Any other
            // non-2xx fetch result, including -1 for a transport error, aborts, so the stored
            // document is not replaced by an empty one.
            int status = fetchResource(rlsDoc);
            // create the document when the server has none
            if (status == 404) {
                // status now holds the create result, so the range check below tests that instead;
                // a 404 followed by a 201 passes.
                status = createReplaceResource(rlsDoc);
            }
            if (status < 200 || status >= 300) {
                // This plain Exception is caught below and wrapped in an XDMException, like an
                // XcapException.
                throw new Exception("request failed - status: " + status);
            }
            // init runs only after a 2xx fetch or create, so the lists it reads come from a
            // document the server holds.
            init();
        } catch (XcapException e) {
            logger.log(Level.WARNING,"Error SharedListDocumentImpl ",e);
            throw new XDMException(e);
        } catch (Exception e) {
            logger.log(Level.WARNING,"Error SharedListDocumentImpl ",e);
            throw new XDMException(e);
        }
    }

    private void init() throws XcapException {

        List<RlsList> lists = rlsDoc.getResourceLists().getLists();

        for (RlsList rlsList : lists) {
            // Every wrapper comes from newResourceList, which routes its delete back through this
            // document.
            sharedLists.add(newResourceList(rlsList));
        }
    }

    /**
     * A list of this document: its delete() is deleteURIList, so the document no longer holds it.
     */
    private ResourceListImpl newResourceList(RlsList rlsList) {
        return new ResourceListImpl(xcapClient, rlsList) {
            @Override
            public void delete() throws XDMException {
                deleteURIList(getName());
            }
        };
    }

    public String getAUID() {
        return XdmConstants.RESOURCE_LISTS;
    }

    /**
     * Returns the live cache itself, so a caller's changes to it change this document's view.
     */
    public List<ResourceList> getResourceLists() {
        return sharedLists;
    }

    public ResourceList getResourceList(String name) {

        // Linear search by exact name, returning the first match or null.
        for (ResourceList rl : sharedLists) {
            if (rl.getName().equals(name)) {
                return rl;
            }
        }
        return null;
    }

    public void deleteURIList(String name) throws XDMException {
        ResourceList rl = this.getResourceList(name);
        if (rl != null) {
            // The cast holds because every entry was built by newResourceList.
            ResourceListImpl rlImpl = (ResourceListImpl) rl;
            RlsList rlsList = rlImpl.getRlsList();
            int code = this.deleteResource(rlsList);
            // A 2xx status, or 404 for a list the server no longer holds, counts as success; -1 is
            // a transport error.
            if (!isSuccess(code) && code != 404) {
                throw new XDMException("Failed to delete list. Status " + code);
            }
            // The cache and the document lose the list only after the server request succeeds or
            // returns 404; any other result leaves them unchanged.
            sharedLists.remove(rl);
            try {
                rlsDoc.getResourceLists().deleteList(rlsList);
            } catch (XcapException e) {
                throw new XDMException(e);
            }
        } else {
            // An unknown name is an error, not a no-op.
            throw new XDMException("Object does not exist");
        }
    }

    public ResourceList createResourceList(String name) throws XDMException {
        ResourceList rl = this.getResourceList(name);
        // An existing name returns the cached list without sending a request.
        if (rl != null) {
            return rl;
        } else {
            try {
                // The list is added to the document first so the request can address it, and
                // removed again if the server refuses.
                RlsList createList = rlsDoc.getResourceLists().createList(name);
                ResourceListImpl result = newResourceList(createList);
                int status = this.createReplaceResource(createList);
                if (!isSuccess(status)) {
                    // The server does not hold the list, so neither does the document.
                    rlsDoc.getResourceLists().deleteList(createList);
                    throw new XDMException("could not create list " + name + " - status: " + status);
                }
                // The list joins the cache only after a 2xx result.
                sharedLists.add(result);
                return result;
            } catch (XcapException e) {
                throw new XDMException("could not create list " + name, e);
            }
        }
    }

    public RlsDocument getDocument() {
        return rlsDoc;
    }

    public int delete() {
        // Returns the raw status, -1 on a transport error; the cache is not cleared.
        return deleteResource(rlsDoc);
    }
}
