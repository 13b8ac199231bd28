package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapResource;

/**
 * This class is used to manage a resource and subresource and their etags.
 * Subresources ask their parents for etags using getParent(). When a new etag is set, setEtag
 * is called on the parent, which will call setEtag on its parent, creating the chain to the root.
 */
public class XDMResourceBase extends XDMResource {

    private final XcapResource resource;
    private final XDMResourceBase parent;
    private String etag;
    private boolean dirty;

    public XDMResourceBase(XcapClient xcapClient, XDMResourceBase parent, XcapResource resource, boolean create) {
        super(xcapClient);
        this.parent = parent;
        this.resource = resource;

        if (create) {
            // A new resource is saved in the constructor, before the caller gets the object. The
            // status of that save is not checked.
            save();
        } else {
            // An existing resource takes its etag from the parent chain. A root reads its own
            // field, which is still null at this point.
            etag = getEtag();
        }
    }

    String getEtag() {
        // Only the root's etag is read. Children always defer to their parent.
        return parent == null ? etag : parent.getEtag();
    }

    void setEtag(String tag) {
        // Every level on the chain stores the tag, though only the root's copy is ever read.
        this.etag = tag;

        if (parent != null) {
            parent.setEtag(tag);
        }
    }

    public XcapResource getResource() {
        return resource;
    }

    public void delete() {
        deleteResource(resource);
    }

    public void save() {
        createReplaceResourceRecursive(resource);
    }

    public void load() {
        fetchResource(resource);
    }

    public XDMResourceBase getParent() {
        return parent;
    }
}
