/*
 * Parts of a server root location: protocol, host, port, path and whether the connection is
 * secure.
 */
package org.glassfish.cafe.xcap.client;

public interface XcapRoot {

  String getProtocol();

  String getHost();

  int getPort();

  String getPath();

  boolean isSecure();
}
