package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;

/**
 * Handle for an external reference element of a resource list.
 */
public class ExternalRefImpl extends XDMResource implements ExternalRef {

    private final RlsExternal external;

    /**
     * @param external remote URI of that resource list
     * @param create should be true if it is an URI to an external list (e.g. one in shared storage). For
     * sub-lists set this flag to false.
     */
    public ExternalRefImpl(XcapClient xcapClient, RlsExternal external, boolean create) {
        // When create is true, the element is written to the server during construction. When it
        // is false, this object only wraps an element that already exists.
        super(xcapClient);
        this.external = external;
        if (create) {
            this.createReplaceResourceRecursive(external);
        }
    }

    public String getUrl() {
        return external.getAnchor();
    }

    public void delete() {
        this.deleteResource(this.external);
    }
}
