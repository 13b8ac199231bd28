/*
 * Declares a user's presence lists: look one up by service URI or by group name, list them all,
 * create one with its own or a given resource list, and delete one by URI.
 */
package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * The presence lists (rls-services) of one user.
 */
public interface PresenceListDocument extends XDMDocument {

    PresenceList getPresenceList(String serviceURI);

    List<PresenceList> getPresenceLists();

    PresenceList createPresenceList(String listName) throws XDMException;

    PresenceList createPresenceList(String listName, ResourceList resourceList) throws XDMException;

    void deletePresenceList(String uri) throws XDMException;

    PresenceList getPresenceListByGroupName(String groupName) throws XDMException;
}
