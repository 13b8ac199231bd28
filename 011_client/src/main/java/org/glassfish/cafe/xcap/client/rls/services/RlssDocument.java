package org.glassfish.cafe.xcap.client.rls.services;

import org.glassfish.cafe.xcap.client.XcapDocument;

/**
 * An rls-services document; its root element holds the services.
 */
public interface RlssDocument extends XcapDocument {

    public RlssServices getRlssServices();

    public RlssServices createRlssServices();
}
