package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * A list of entries and of references to other lists; each change goes to the server at once.
 */
public interface ResourceList {

    String getDisplayName();

    String getName();

    List<Entry> getEntries();

    Entry getEntry(String key);

    Entry addEntry(String uri, String displayName) throws XDMException;

    void removeEntry(String uri) throws XDMException;

    ExternalRef addExternal(ResourceList otherList) throws XDMException;

    ExternalRef addExternal(String url) throws XDMException;

    /**
     * The absolute URL of this list, by which other lists and rules refer to it.
     */
    String getOwnExternalRef() throws XDMException;

    List<ExternalRef> getExternals();

    void removeExternal(ExternalRef toRemove);

    void delete() throws XDMException;

    void setDisplayName(String name);
}
