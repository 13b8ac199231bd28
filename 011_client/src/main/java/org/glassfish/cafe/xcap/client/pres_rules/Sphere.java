/*
 * Exposes its value attribute as a SphereValueAttribute.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface Sphere {

  // Attribute value

  SphereValueAttribute getValue();
}
