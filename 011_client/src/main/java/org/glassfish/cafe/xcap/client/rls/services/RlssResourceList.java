package org.glassfish.cafe.xcap.client.rls.services;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * The resource-list element of a service: the uri of a list held elsewhere.
 */
public interface RlssResourceList extends XcapElement {

    public String getUri();
    public void setUri(String uri);
}
