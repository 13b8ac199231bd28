/*
 * Holds a boolean value together with the name and namespace that identify the attribute.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface ProvideUnknownAttribute {

  // Attribute name

  String getName();

  void setName(String aName);

  // Attribute ns

  String getNamespace();

  void setNamespace(String aNamespace);

  // Value

  boolean getValue();

  void setValue(boolean aValue);
}
