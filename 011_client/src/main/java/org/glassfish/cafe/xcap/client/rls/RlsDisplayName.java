/*
 * An XcapElement carrying one display-name string, with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface RlsDisplayName extends XcapElement {
    public String getValue();
    public void setValue(String val);
}
