/*
 * An external element with an anchor string and an optional display name. Unlike the other types,
 * createDisplayName here returns nothing.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface RlsExternal extends XcapElement {

    //attribute
    public String getAnchor();

    public RlsDisplayName getDisplayName();
    public void createDisplayName(String name);
    public void deleteDisplayName();

}
