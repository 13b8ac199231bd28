/*
 * Entry point for XDM documents: the constructor turns the proxy string into an XcapRoot and one
 * XcapClient, and every document it opens shares that client. Each get… call builds a new document
 * object, so state is not shared between two calls for the same identity. fetchResource offers a
 * direct fetch outside any document.
 */
package org.glassfish.cafe.xdm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapResource;
import org.glassfish.cafe.xcap.client.XcapResponse;
import org.glassfish.cafe.xcap.client.XcapRoot;

public class XdmServiceImpl implements XDMService {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." + XdmServiceImpl.class.getName());

    /**
     * Built once in the constructor and handed to every document this service creates.
     */
    private XcapClient xcapClient;

    public XdmServiceImpl(String xcapProxy) {

        // The proxy string becomes the root that all request addresses are built against.
        XcapRoot xcapRoot = XcapFactory.getXcapFactory().createXcapRoot(xcapProxy);
        xcapClient = XcapFactory.getXcapFactory().createClient(xcapRoot);
    }

    public PresenceListDocument getPresenceListDocument(String identity) throws XDMException {
        // A new document object per call; nothing is cached by identity.
        return new PresenceListDocumentImpl(xcapClient, identity);
    }

    public PresenceAuthorizationDocument getPresenceAuthorizationDocument(String identity) throws XDMException {
        // Also a new object per call, on the same shared client.
        return new PresenceAuthorizationDocumentImpl(xcapClient, identity);
    }

    public SharedListDocument getSharedListDocument(String xui) throws XDMException {
        // Always opens the list document named "index". The constructor fetches it, or creates it
        // on the server when the server has none.
        return new SharedListDocumentImpl(xcapClient, xui, "index");
    }

    /**
     * Works like XDMResource.fetchResource but logs nothing on success; an XcapException gives -1.
     */
    public int fetchResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req = fact.createRequest(resource, XcapRequest.Operation.FETCH);
        try {
            XcapResponse resp = xcapClient.send(req);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error fetching resource", e);
            return -1;
        }
    }
}
