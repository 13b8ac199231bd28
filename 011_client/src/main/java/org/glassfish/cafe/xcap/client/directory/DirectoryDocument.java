/*
 * Document whose single entry point is getDirectory, which may throw XcapException.
 */
package org.glassfish.cafe.xcap.client.directory;

import org.glassfish.cafe.xcap.client.XcapDocument;
import org.glassfish.cafe.xcap.client.XcapException;

public interface DirectoryDocument extends XcapDocument {

  Directory getDirectory() throws XcapException;
}
