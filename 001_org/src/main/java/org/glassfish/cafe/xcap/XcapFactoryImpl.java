/*
 * Creates the HTTP-based client, request and root objects, each built directly from its arguments
 * with no shared state between calls.
 */
package org.glassfish.cafe.xcap;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapFactory;
import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapResource;
import org.glassfish.cafe.xcap.client.XcapRoot;

/**
 * The XCAP transport over HTTP, loaded by name by XcapFactory.getXcapFactory().
 */
public class XcapFactoryImpl extends XcapFactory {

    public XcapClient createClient(final XcapRoot aXcapRoot) {
        return new XcapClientImpl(aXcapRoot);
    }

    public XcapRequest createRequest(final XcapResource aResource, final XcapRequest.Operation anOperation) {
        return new XcapRequestImpl(aResource, anOperation);
    }

    public XcapRoot createXcapRoot(final String anUrl) {
        return new XcapRootImpl(anUrl);
    }
}
