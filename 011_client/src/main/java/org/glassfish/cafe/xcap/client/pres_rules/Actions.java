/*
 * Element that gives access to the SubHandling child.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface Actions extends XcapElement {

  SubHandling getSubHandling();
}
