/*
 * Exposes the auid, xuid, document tree and file parts that identify a document.
 */
package org.glassfish.cafe.xcap.client;

public interface XcapDocumentSelector {

  String getAuid();

  String getXuid();

  String getDocumentTree();

  String getFile();
}
