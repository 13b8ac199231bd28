/*
 * A resource addressed by a document selector that also holds a namespace-to-prefix map set by the
 * caller.
 */
package org.glassfish.cafe.xcap.client;

import java.util.Map;

public interface XcapDocument extends XcapResource {

  XcapDocumentSelector getDocumentSelector();

  void setNamespace2PrefixMap(Map<String, String> aMap);

  Map<String, String> getNamespace2PrefixMap();
}
