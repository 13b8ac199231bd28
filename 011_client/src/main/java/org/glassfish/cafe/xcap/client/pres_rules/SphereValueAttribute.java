/*
 * Token list that can be edited one token at a time or read and written as a single string.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface SphereValueAttribute {

  List<String> getTokens();

  void addToken(String aToken);

  void deleteToken(String aToken);

  String getTokensAsString();

  void setTokensAsString(String aTokenString);

  String toString();

}
