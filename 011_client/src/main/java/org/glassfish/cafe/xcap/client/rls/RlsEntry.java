/*
 * An entry element with an optional display name, managed through get, create and delete. Its uri
 * attribute is exposed as an XcapAttribute and has only a getter here.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;

public interface RlsEntry extends XcapElement {

    public RlsDisplayName getDisplayName();
    public RlsDisplayName createDisplayName(String name);
    public void deleteDisplayName();

    public XcapAttribute getUri();

}
