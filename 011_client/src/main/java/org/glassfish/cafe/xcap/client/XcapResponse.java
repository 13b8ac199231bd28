/*
 * Result of a send: a status code, a success flag, a header map of value lists, a text body, a
 * content type and a response message.
 */
package org.glassfish.cafe.xcap.client;

import java.util.List;
import java.util.Map;

public interface XcapResponse {

  int getStatus();

  boolean isSuccess();

  Map<String, List<String>> getHeaders();

  String getContent();
  
  String getContentType();
  
  String getResponseMessage();
}
