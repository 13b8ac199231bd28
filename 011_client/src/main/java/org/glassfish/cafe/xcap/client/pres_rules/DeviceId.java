/*
 * Holds one string value with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface DeviceId {

  // Value 

  String getValue();

  void setValue(String aValue);
}
