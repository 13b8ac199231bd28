/*
 * Holds a single boolean value with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface ProvideStatusIcon {

  // Value

  boolean getValue();

  void setValue(boolean aValue);
}
