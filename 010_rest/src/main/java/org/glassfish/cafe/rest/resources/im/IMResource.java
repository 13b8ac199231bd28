/*
 * Declares JAX-RS sub-resource locators that route /conversation and /conference paths to IM
 * resource objects.
 */
package org.glassfish.cafe.rest.resources.im;

import javax.ws.rs.Path;

public interface IMResource {

    @Path("/conversation")
    public IMConversationResource fetchConversation();

    @Path("/conference")
    public IMConferenceResource fetchConference();
}
