package org.glassfish.cafe.xdm;

/**
 * A reference from a resource list to another list, by URL.
 */
public interface ExternalRef {

    String getUrl();

    void delete();
}
