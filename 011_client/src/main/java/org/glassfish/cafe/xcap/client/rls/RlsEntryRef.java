/*
 * Mirrors RlsEntry, except that the attribute is ref and the display-name getter is spelled
 * getDisplayname. The ref attribute is read-only through this interface.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;

public interface RlsEntryRef extends XcapElement {

    public RlsDisplayName getDisplayname();
    public RlsDisplayName createDisplayName(String name);
    public void deleteDisplayName();

    public XcapAttribute getRef();

}
