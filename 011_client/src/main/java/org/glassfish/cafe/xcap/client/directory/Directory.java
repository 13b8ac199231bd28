/*
 * Element listing folders, each looked up or created by auid; every call may throw XcapException.
 */
package org.glassfish.cafe.xcap.client.directory;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;

public interface Directory extends XcapElement {

  List<DirectoryFolder> getFolders() throws XcapException;

  DirectoryFolder getFolder(String auid) throws XcapException;

  DirectoryFolder createFolder(String auid) throws XcapException;
}
