package org.glassfish.cafe.simulator.xcap.server;

import javax.xml.namespace.NamespaceContext;

import org.glassfish.cafe.simulator.xcap.server.data.XcapDoc;

/**
 * One parsed request: its selector, If-Match etag, optional body and namespace prefix bindings.
 */
public interface XcapRequest {

    Selector getSelector();
    String getIfMatchEtag();

    XcapDoc getXcapDoc();
    /** The body of an attribute PUT: the attribute's value. */
    String getAttributeValue();
    NamespaceContext getNamespaceContext();
}
