package org.glassfish.cafe.xcap.client.directory;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * Entries grouped under one auid, plus an error-code attribute.
 */
public interface DirectoryFolder extends XcapElement {

  // Attribute auid

  String getAuid();

  // Sub elements entry

  List<DirectoryEntry> getEntries();

  // Attribute error-code

  String getErrorCode();
}
