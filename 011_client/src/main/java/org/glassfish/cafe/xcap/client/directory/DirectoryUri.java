/*
 * Attribute whose value is also exposed as an XcapRoot and a document selector.
 */
package org.glassfish.cafe.xcap.client.directory;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapRoot;

public interface DirectoryUri extends XcapAttribute {

  XcapRoot getXcapRoot();

  XcapDocumentSelector getXcapDocumentSelector();
}
