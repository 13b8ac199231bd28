/*
 * Document type that adds lists of auids and namespaces on top of XcapDocument.
 */
package org.glassfish.cafe.xcap.client.caps;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapDocument;

public interface XcapCapsDocument extends XcapDocument {
  
  List<String> getAuids();
  
  List<String> getNamespaces();

}
