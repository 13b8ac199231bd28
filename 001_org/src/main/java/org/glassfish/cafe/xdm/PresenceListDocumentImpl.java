/*
 * Holds the user's rls-services document and one PresenceList wrapper for each service that is
 * treated as a presence list. The constructor fetches the document, or creates it when the server
 * has none. The create and delete methods change both the server and presenceLists. Lookups such
 * as getPresenceList search only presenceLists, never the server.
 */
package org.glassfish.cafe.xdm;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssFactory;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackages;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;

/**
 * Load AUID rls-services
 */
public class PresenceListDocumentImpl extends XDMDocumentImpl implements PresenceListDocument {

    private static final Logger logger = Logger.getLogger(PresenceListDocumentImpl.class.getName());
    //friendly URI
    private String identity;
    /**
     * Holds only services that declare packages. See isPresenceRlssService.
     */
    private LinkedList<PresenceList> presenceLists = new LinkedList<PresenceList>();
    /**
     * Set by loadResourceListServices in the constructor. Both createPresenceList methods read the
     * xui from its document selector and add their services to it.
     */
    private RlssDocument rlssDocument = null;

    public PresenceListDocumentImpl(XcapClient xcapClient, String identity) throws XDMException {
        super(xcapClient);
        this.identity = identity;
        loadResourceListServices();
    }

    public String getAUID() {
        return "rls-services";
    }

    /**
     * Returns the first list whose service URI matches, ignoring case, or null when none matches.
     */
    public PresenceList getPresenceList(String serviceURI) {
        for (PresenceList list : presenceLists) {
            if (list.getServiceURI().equalsIgnoreCase(serviceURI)) {
                return list;
            }
        }

        return null;
    }

    public List<PresenceList> getPresenceLists() {
        return presenceLists;
    }

    public PresenceList createPresenceList(String listName) throws XDMException {
        // PresenceListImpl builds the service URI from this xui and the list name, and writes the
        // new service to the server in its constructor.
        String xui = rlssDocument.getDocumentSelector().getXuid();
        PresenceListImpl pl = new PresenceListImpl(xcapClient, xui, rlssDocument, listName);
        // Reached only if the constructor's server write returned without throwing, so
        // presenceLists gains only lists that were accepted.
        presenceLists.add(pl);
        return pl;
    }

    public PresenceList createPresenceList(String listName, ResourceList resourceList) throws XDMException {
        String xui = rlssDocument.getDocumentSelector().getXuid();
        // Like the method above, but the new service points to the given ResourceList instead of
        // holding a list of its own.
        PresenceListImpl pl = new PresenceListImpl(xcapClient, xui, rlssDocument, listName, resourceList);
        presenceLists.add(pl);
        return pl;
    }

    //serviceUri
    public void deletePresenceList(String uri) throws XDMException {
        try {
            for (PresenceList pl : presenceLists) {
                if (pl.getServiceURI().equalsIgnoreCase(uri)) {
                    PresenceListImpl pli = (PresenceListImpl) pl;
                    // The server delete comes first. The local list loses the entry only after a
                    // 2xx status, and the return ends the loop right after that removal.
                    int status = deleteResource(pli.getRlssService());
                    if (status < 200 || status >= 300) {
                        throw new Exception("request failed - status: " + status);
                    }
                    presenceLists.remove(pl);
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions thrown inside the loop, including the status failure, are wrapped here.
            // The not-found exception below is thrown outside this try.
            throw new XDMException(e);
        }

        // Reached only when no service URI matches uri, ignoring case.
        throw new XDMException("tja, not found. Make it a 404...");
    }

    /**
     * Fetches the rls-services document, or creates it on the server when the
     * server has none (404).
     *
     * @throws org.glassfish.cafe.xdm.XDMException
     */
    private void loadResourceListServices() throws XDMException {

        try {
            // Builds an empty local document for the identity; fetchResource fills it when the
            // server has one.
            rlssDocument = RlssFactory.getFactory().createDocument(identity);
            int status = fetchResource(rlssDocument);

            // Only 200 reads the fetched content. 404 tries to create the document on the server
            // instead; any other status fails, so the stored document is not replaced.
            if (status == 200) {
                RlssServices rlssServices = rlssDocument.getRlssServices();
                List<RlssService> rlssServiceList = rlssServices.getServices();
                for (RlssService rlssService : rlssServiceList) {
                    if (isPresenceRlssService(rlssService)) {
                        PresenceListImpl pl = new PresenceListImpl(xcapClient,
                                rlssService);
                        presenceLists.add(pl);
                    }
                }
            } else if (status != 404) {
                throw new XDMException("RLS Services can't be fetched. Status " + status);
            } else {
                //create resource
                status = createReplaceResource(rlssDocument);
                if (status < 200 || status >= 300) {
                    logger.log(Level.WARNING,
                            "RLS Services  can't be created. Status " + status);
                    throw new XDMException("RLS Services  can't be created");
                }
            }
        } catch (Exception e) {
            // XDMExceptions thrown inside this try also end up here, so they are logged and
            // wrapped a second time.
            logger.log(Level.WARNING, "loadResourceListServices() failed.", e);
            throw new XDMException(e);
        }
    }

    /**
     * Only services that declare packages are treated as presence lists.
     */
    private boolean isPresenceRlssService(RlssService rlssService) {
        // The presence of a packages element, whatever it contains, decides the outcome.
        RlssPackages packages = rlssService.getPackages();
        if (packages == null) {
            // this is a ResourceList . We will not show it ..
            return false;
        }

        return true;
    }

    public PresenceList getPresenceListByGroupName(String groupName) throws XDMException {
        // Builds the service URI from identity with the same helper that createPresenceList uses,
        // then does the case-insensitive lookup. Returns null when no list matches.
        return getPresenceList(PresenceListImpl.createServiceUri(identity, groupName));
    }

}
