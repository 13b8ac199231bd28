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

/**
 * Used to represent a particular resource in the XCAP server.  This class
 * serves as a helper class for XCAP clients.
 */
public class XDMResource {
    
    /**
     * Naming the logger under the Cafe logger lets the parent logger's level and handlers govern
     * this class.
     */
    private static final Logger logger =
        Logger.getLogger(Log.CAFE_LOGGER + "." + XDMResource.class.getName());
    
    /**
     * All four operations send through this one client, and subclasses may reach it directly.
     */
    protected XcapClient xcapClient;
    
    /**
     * Create an XDMResource object, using the specified XcapClient
     * to communicate with the XCAP server 
     *
     * @param xcapClient XCAP client used to communicate with the XCAP
     * server
     */
    public XDMResource(XcapClient xcapClient) {
        this.xcapClient = xcapClient;
    }
    
    /**
     * Delete the specified XcapResource from the XCAP server
     *
     * @param resource Resource to delete at the XCAP server
     * 
     * @return HTTP status code for the DELETE request, or -1 if sending failed
     * 
     * @see org.glassfish.cafe.xdm.XDMResource#checkStatus(int)
     */
    public int deleteResource(XcapResource resource) {
        // Each call builds a new request from the shared factory, so no request state carries over
        // between calls.
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req =
                fact.createRequest(resource, XcapRequest.Operation.DELETE);
        try {
            XcapResponse resp = xcapClient.send(req);
            // Runs only when send returned, so failed sends are logged at WARNING instead of here.
            logStatus(req, resp);
            return resp.getStatus();
        } catch (XcapException e) {
            logger.log(Level.WARNING, "Error deleting resource", e);
            // -1 can never be an HTTP status, so callers can tell a transport failure from a
            // server reply; checkStatus rejects it like any other failure.
            return -1;
        }
    }
    
    /**
     * Create/Replace the specified resource at the XCAP server
     *
     * @param resource Resource to create/replace at the XCAP server
     * 
     * @return HTTP status code for the PUT request, or -1 if sending failed
     * 
     * @see org.glassfish.cafe.xdm.XDMResource#checkStatus(int)
     */
    public int createReplaceResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req =
                fact.createRequest(resource, XcapRequest.Operation.CREATE_OR_REPLACE);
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
     * Create resource recursively at the XCAP server
     *
     * @param resource Resource to create at the XCAP server
     * 
     * @return HTTP status code for the PUT request, or -1 if sending failed
     * 
     * @see org.glassfish.cafe.xdm.XDMResource#checkStatus(int)
     */
    public int createReplaceResourceRecursive(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req =
                fact.createRequest(resource, XcapRequest.Operation.CREATE_OR_REPLACE_RECURSIVE);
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
     * Retrieve the resource from the XCAP server
     *
     * @param resource Resource to fetch at the XCAP server
     * 
     * @return HTTP status code for the GET request, or -1 if sending failed
     * 
     * @see org.glassfish.cafe.xdm.XDMResource#checkStatus(int)
     */
    public int fetchResource(XcapResource resource) {
        XcapFactory fact = XcapFactory.getXcapFactory();
        XcapRequest req =
                fact.createRequest(resource, XcapRequest.Operation.FETCH);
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
        // The guard stops the request and response from being turned into strings unless FINEST is
        // enabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("send \n" + req + "\nreturned\n" + resp);
        }
    }
    
    /**
     * Checks whether the given status is successful 
     *
     * @param status HTTP status code
     * 
     * @return <code>true</code> for successful status,
     * <code>false</code> otherwise.
     */
    protected boolean isSuccess(int status) {
        // Only 2xx counts as success: 200, 201 and 204 pass, while 199, 300 and the -1 returned on
        // a send failure all fail.
        return (status >= 200) && (status < 300);
    }
    
    /**
     * Checks whether the given status represents a success status
     *
     * @param status HTTP status code
     *
     * @throws XDMException if the given status is not successful 
     */
    protected void checkStatus(int status) throws XDMException {
        // Redirects, client and server errors, and the -1 send-failure value all end up here as an
        // XDMException carrying the raw status.
        if (!isSuccess(status)) {
            throw new XDMException("returned status " + status + " is not successfull ");
        }
    }

}
