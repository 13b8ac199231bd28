package org.glassfish.cafe.xdm;

/**
 * A presence list: a service URI whose resource list is its own or a shared list it refers to.
 */
public interface PresenceList {

    String getServiceURI();

    ResourceList getResourceList();

    ResourceList getResourceListReference() throws XDMException;

    ResourceList getActiveResourceList() throws XDMException;

    String getListName();
}
