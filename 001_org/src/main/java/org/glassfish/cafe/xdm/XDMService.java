package org.glassfish.cafe.xdm;

/**
 * The XDM documents of a user (its XUI) on one XCAP server.
 */
public interface XDMService {

    PresenceListDocument getPresenceListDocument(String identity) throws XDMException;

    PresenceAuthorizationDocument getPresenceAuthorizationDocument(String identity) throws XDMException;

    SharedListDocument getSharedListDocument(String xui) throws XDMException;
}
