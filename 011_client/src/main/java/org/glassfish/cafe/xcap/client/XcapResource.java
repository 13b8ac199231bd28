/*
 * Common base for addressable content: text content that can be read and written, a content type
 * and a URL; content access may throw XcapException.
 */
package org.glassfish.cafe.xcap.client;

public interface XcapResource {

  String getContent() throws XcapException;

  void setContent(String aContent) throws XcapException;

  String getContentType();

  String getUrl();
}
