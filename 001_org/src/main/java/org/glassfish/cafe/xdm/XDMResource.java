/*
 * Base class that holds an XcapClient and sends single XCAP requests for it. Each of the four
 * request helpers builds a request with XcapFactory for one operation, sends it, logs the exchange
 * and returns the HTTP status. An XcapException is logged and turned into -1 instead of being
 * thrown. isSuccess and checkStatus then judge those statuses for subclasses.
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

public class XDMResource {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + XDMResource.class.getName());

    /**
     * Protected so subclasses can pass the same client to the wrapper objects they build.
     */
    protected XcapClient xcapClient;

    public XDMResource(XcapClient xcapClient) {
        this.xcapClient = xcapClient;
    }

    /**
     * Callers get the status; a transport failure comes back as -1, which isSuccess rejects.
     */
    public int deleteResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req = fact.createRequest(resource, XcapRequest.Operation.DELETE);
        try {
            XcapResponse resp = xcapClient.send(req);
            logStatus(req, resp);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error deleting resource", e);
            return -1;
        }
    }

    public int createReplaceResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req = fact.createRequest(resource, XcapRequest.Operation.CREATE_OR_REPLACE);
        try {
            XcapResponse resp = xcapClient.send(req);
            logStatus(req, resp);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error creating resource", e);
            return -1;
        }
    }

    /**
     * Same as createReplaceResource but uses the recursive operation, which RuleImpl.commit uses
     * to send a rule with its children.
     */
    public int createReplaceResourceRecursive(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req = fact.createRequest(resource,
                XcapRequest.Operation.CREATE_OR_REPLACE_RECURSIVE);
        try {
            XcapResponse resp = xcapClient.send(req);
            logStatus(req, resp);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error creating resource recursively", e);
            return -1;
        }
    }

    /**
     * Used by SharedListDocumentImpl to tell 404, no document yet, from other results.
     */
    public int fetchResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req = fact.createRequest(resource, XcapRequest.Operation.FETCH);
        try {
            XcapResponse resp = xcapClient.send(req);
            logStatus(req, resp);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error fetching resource", e);
            return -1;
        }
    }

    private void logStatus(XcapRequest req, XcapResponse resp) {
        // The request and response strings are built only when INFO logging is on.
        if (logger.isLoggable(Level.INFO)) {
            logger.info("send \n" + req + "\nreturned\n" + resp);
        }
    }

    /**
     * Only 2xx counts: 204 is true, while 304, 404 and the -1 transport result are false.
     */
    protected boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Turns any non-2xx status, including -1, into an XDMException naming the status.
     */
    protected void checkStatus(int status) throws XDMException {
        if (!isSuccess(status)) {
            throw new XDMException("returned status " + status + " is not successfull ");
        }
    }
}
