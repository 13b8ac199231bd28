package org.glassfish.cafe.xdm;

/**
 * An entry of a resource list: a URI and its display name.
 */
public interface Entry {

    String getDisplayName();

    String getURI();

    void setDisplayName(String displayName);
}
