/*
 * Wraps one RlsEntry from a resource list and exposes its URI and display name as plain strings.
 * Getters return null when the underlying element is absent.
 */
package org.glassfish.cafe.xdm;

import org.glassfish.cafe.xcap.client.rls.RlsEntry;

public class EntryImpl implements Entry {

    private RlsEntry rlsEntry;

    public EntryImpl(RlsEntry entry) {
        this.rlsEntry = entry;
    }

    /**
     * Null when the entry has no display-name element; otherwise the element's text.
     */
    public String getDisplayName() {
        if (rlsEntry.getDisplayName() != null) {
            return rlsEntry.getDisplayName().getValue();
        }

        return null;
    }

    public String getURI() {
        if (rlsEntry.getUri() != null) {
            return rlsEntry.getUri().getValue();
        }

        return null;
    }

    public void setDisplayName(String displayName) {
        if (rlsEntry.getDisplayName() != null) {
            rlsEntry.getDisplayName().setValue(displayName);
        }
        rlsEntry.createDisplayName(displayName);
    }

    /**
     * Gives callers such as ResourceListImpl.removeEntry the wrapped entry, so they can address it
     * in an XCAP request.
     */
    public RlsEntry getEntry() {
        return this.rlsEntry;
    }

}
