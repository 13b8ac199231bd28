/*
 * Describes one request: the target resource, an operation, and a mutable header map in which each
 * header name maps to a list of values.
 */
package org.glassfish.cafe.xcap.client;

import java.util.List;
import java.util.Map;

public interface XcapRequest {

  /**
   * Operation kinds; toString yields the description string, not the constant name, so
   * CREATE_OR_REPLACE prints as CREATEorREPLACE.
   */
  public enum Operation {
    CREATE_OR_REPLACE("CREATEorREPLACE"), CREATE_OR_REPLACE_RECURSIVE("CREATEorREPLACE_RECURSIVE"), DELETE("DELETE"), FETCH(
        "FETCH");

    private final String itsDescription;

    private Operation(String aDescription) {
      itsDescription = aDescription;
    }

    @Override
    public String toString() {
      return itsDescription;
    }
  }

  XcapResource getResource();

  Operation getOperation();

  Map<String, List<String>> getHeaders();

  void addHeaders(Map<String, List<String>> aHeaderMap);

  void addHeader(String aHeaderName, List<String> aHeaderValue);

  void addHeader(String aHeaderName, String aHeaderValue);

  void removeHeader(String aHeaderName);
}
