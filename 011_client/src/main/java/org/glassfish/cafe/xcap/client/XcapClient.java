/*
 * Client bound to an XcapRoot that sends XcapRequest objects and gets back XcapResponse results;
 * it can also fetch a document's namespace-to-prefix map.
 */
package org.glassfish.cafe.xcap.client;

import java.util.Map;

public interface XcapClient {

  XcapRoot getXcapRoot();

  XcapResponse send(XcapRequest aRequest) throws XcapException;

  Map<String, String> retrieveNamespace2PrefixMapping(XcapDocumentSelector aSelector) throws XcapException;
}
