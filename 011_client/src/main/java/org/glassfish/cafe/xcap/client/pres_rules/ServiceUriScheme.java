/*
 * Element holding one string value with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface ServiceUriScheme extends XcapElement {

  // Value

  String getValue();

  void setValue(String aValue);
}
