/*
 * Marker type with no members.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface AllPersons {
}
