package org.glassfish.cafe.xcap.client.rls.services;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * One package element, naming an event package such as presence.
 */
public interface RlssPackage extends XcapElement {

    public String getService();
    public void setService(String service);
}
