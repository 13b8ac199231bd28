/*
 * Exposes only the id attribute.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface One {

  // Attribute id

  String getId();
}
