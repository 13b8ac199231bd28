/*
 * A node-uri element with uri and auid attributes; only auid can be set through this interface.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;

public interface UriListNodeuri extends XcapElement {


    public XcapAttribute getUri();

    public XcapAttribute getAuid();
    public void setAuid(String auid);

}
