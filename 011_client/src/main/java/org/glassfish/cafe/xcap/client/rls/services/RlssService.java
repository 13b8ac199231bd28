package org.glassfish.cafe.xcap.client.rls.services;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsList;

/**
 * One service: its uri, either a resource-list reference or an inline list, and its packages.
 */
public interface RlssService extends XcapElement {

    public String getUri();
    public void setUri(String uri);

    public RlssResourceList getResourceList();
    public RlssResourceList createResourceList(String uri);
    public void deleteResourceList();

    public RlsList getRlsList();
    public RlsList createRlsList(String name);
    public void deleteRlsList();

    public RlssPackages getPackages();
    public RlssPackages createPackages();
    public void deletePackages();
}
