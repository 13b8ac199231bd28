/*
 * Declares a user's shared resource lists: list all of them, get one by name, and create or delete
 * one by name.
 */
package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * The shared lists (resource-lists) of one user.
 */
public interface SharedListDocument extends XDMDocument {

    List<ResourceList> getResourceLists();

    ResourceList getResourceList(String name);

    void deleteURIList(String name) throws XDMException;

    ResourceList createResourceList(String name) throws XDMException;
}
