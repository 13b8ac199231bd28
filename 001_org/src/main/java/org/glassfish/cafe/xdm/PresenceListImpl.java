package org.glassfish.cafe.xdm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.RlsResourceLists;
import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;
import org.glassfish.cafe.xdm.util.StringUtils;

/**
 * One rls-services service of the presence package. Its resource list is either embedded
 * (resourceList) or referenced by URI (sharedListRef).
 */
public class PresenceListImpl extends XDMResource implements PresenceList {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." +PresenceListImpl.class.getName());
    private static final String DEFAULT_LIST_NAME_KEY = "list";
    private RlssService rlssService;
    private ResourceListImpl sharedListRef;
    private ResourceListImpl resourceList;
    private String listName = null;

    /**
     * Wraps a service already loaded from the server. Both list fields stay empty until first
     * requested.
     */
    public PresenceListImpl(XcapClient xcapClient, RlssService rlssService) throws XDMException {
        super(xcapClient);
        this.rlssService = rlssService;
    }

    public PresenceListImpl(XcapClient xcapClient, String xui, RlssDocument rlssDocument, String listName) throws XDMException {
        super(xcapClient);
        this.listName = listName; //only for local edit list.
        String serviceUri = createServiceUri(xui, listName);

        RlssServices services = rlssDocument.getRlssServices();

        if (logger.isLoggable(Level.INFO)) {
            logger.info("Preparing to create list with service uri " + serviceUri);
        }

        // The new service gets the presence package, so it passes isPresenceRlssService on the next
        // load.
        rlssService = services.createService(serviceUri);
        rlssService.createPackages().createPackage("presence");

        RlsList rlsList = rlssService.createRlsList(listName);

        // The embedded list is written; the service it belongs to is new, so the recursive
        // operation writes that first. checkStatus decides whether the status is accepted.
        int status = createReplaceResourceRecursive(rlsList);
        checkStatus(status);

        resourceList = new ResourceListImpl(xcapClient, rlsList);

    }

    /**
     * Creates a service that points at an existing list by absolute URL instead of embedding one.
     * resourceList stays null, so getActiveResourceList returns the referenced list.
     */
    public PresenceListImpl(XcapClient xcapClient, String xui, RlssDocument rlssDocument, String listName, ResourceList resourceList) throws XDMException {
        super(xcapClient);
        this.listName = listName; //only for local edit list.
        String serviceUri = createServiceUri(xui, listName);

        RlssServices services = rlssDocument.getRlssServices();

        if (logger.isLoggable(Level.INFO)) {
            logger.info("Preparing to create list with service uri " + serviceUri);
        }

        rlssService = services.createService(serviceUri);
        //add presence package
        rlssService.createPackages().createPackage("presence");

        RlsList rlsList = ((ResourceListImpl) resourceList).getRlsList();
        // The reference is the XCAP root followed by the list's own URL, the same form as
        // ResourceList.getOwnExternalRef.
        String ref = xcapClient.getXcapRoot().toString() + rlsList.getUrl();
        rlssService.createResourceList(ref);
        int status = createReplaceResource(rlssService);
        checkStatus(status);

    }

    /**
     * With the default key: xui + ";list=" + the name passed through StringUtils.trimSpaces.
     */
    public static String createServiceUri(String xui, String listName) {
        return xui + ";" + getListNameKey() + "=" + StringUtils.trimSpaces(listName);
    }

    public String getServiceURI() {
        return rlssService.getUri();
    }

    public ResourceList getResourceList() {
        //The resource list associated with the service URI.
        if (resourceList == null && rlssService.getRlsList() != null) {
            // The wrapper is created once and cached.
            resourceList = new ResourceListImpl(xcapClient, rlssService.getRlsList());
            //TODO add list sublist

        }
        return resourceList;
    }

    public ResourceList getResourceListReference() throws XDMException {
        if (sharedListRef == null && rlssService.getResourceList() != null) {
            try {
                //get uri to the resource list..
                String uriOfResourceListInSharedStorage = rlssService.getResourceList().getUri();
                //compare a with local storage and find it.
                String xui = rlssService.getDocument().getDocumentSelector().getXuid();
                // Shared lists are looked up in the "index" resource-lists document of the same
                // XUI.
                RlsDocument rlsDocument = RlsFactory.getFactory().createDocument(xui, "index");



                int status = fetchResource(rlsDocument);
                checkStatus(status);

                    RlsResourceLists rlists = rlsDocument.getResourceLists();
                    if (rlists != null) {
                        for (RlsList rlist : rlists.getLists()) {
                            // Matching uses a suffix, because the stored reference is absolute
                            // while rlist.getUrl() is not prefixed with the XCAP root. If nothing
                            // matches, null is returned and the lookup is repeated on the next
                            // call.
                            if (uriOfResourceListInSharedStorage.endsWith(rlist.getUrl())) {
                                sharedListRef = new ResourceListImpl(xcapClient, rlist);
                                return sharedListRef;
                            }
                        }
                    }

                
            } catch (XcapException e) {
                throw new XDMException(e);
            }
        }

        return sharedListRef;
    }

    public RlssService getRlssService() {
        return rlssService;
    }

    /**
     * Key of the list-name parameter used to create the service URI.
     */
    private static String getListNameKey() {
        // Read on every call, so changing the property affects both building and parsing service
        // URIs.
        String value = System.getProperty("imsapi.stack.xcap.rls-listnamekey");
        if (value == null) {
            return DEFAULT_LIST_NAME_KEY;
        }

        return value;
    }

    /**
     * returns either local or shared resource list. Which one is returned
     * depends on the implementation of RLS server. does not matter for clients
     * using this method.
     */
    public ResourceList getActiveResourceList() throws XDMException {
        ResourceList list = getResourceList();
        return list != null ? list : getResourceListReference();
    }

    public String getListName() {
        String uri = rlssService.getUri();
        // Any URI without exactly one key= part gives null. For example, "x;list=" splits into
        // ["x;"] because trailing empty strings are dropped, so it also gives null.
        String result[] = uri.split(getListNameKey() + "=");
        if (result.length != 2) {
            logger.warning("List URI " + uri + " does not contain " + getListNameKey() + "=");
            return null;
        }

        return result[1];

    }
}
