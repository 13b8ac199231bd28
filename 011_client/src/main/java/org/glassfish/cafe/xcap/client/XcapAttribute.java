/*
 * Interface for an attribute resource that sits under an XcapElement parent and exposes its name,
 * its value as text or as an object, and its selector.
 */
package org.glassfish.cafe.xcap.client;

public interface XcapAttribute extends XcapResource {

  XcapElement getParent();

  String getName();

  String getValue();

  Object getObjectValue();

  void setValue(String aValue);

  String getAttributeSelector();
}
