/*
 * A collection of node-uri children, each created from an auid and a uri and removed by instance.
 */
package org.glassfish.cafe.xcap.client.rls;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface UriListAppusages extends XcapElement {
    public List<UriListNodeuri> getNodeUris();
    public UriListNodeuri createNodeUri(String auid, String uri);
    public void deleteNodeUri(UriListNodeuri nodeUri);

}
