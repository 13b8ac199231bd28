/*
 * An element resource linked to its parent element, its owning document, a node selector and a
 * namespace.
 */
package org.glassfish.cafe.xcap.client;

public interface XcapElement extends XcapResource {

  XcapElement getParent();

  XcapDocument getDocument();

  String getNodeSelector();
  
  String getNamespace();
}
