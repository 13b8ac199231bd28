package org.glassfish.cafe.xcap.client.rls.services;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * Root rls-services element; services are created by uri and deleted by reference.
 */
public interface RlssServices extends XcapElement {

    public List<RlssService> getServices();

    public RlssService createService(String uri);

    public void deleteService(RlssService service);
}
