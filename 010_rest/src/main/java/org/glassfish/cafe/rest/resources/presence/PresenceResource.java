/*
 * Declares JAX-RS locators that hand /publish and /subscriptions paths to their sub-resources,
 * plus a setter through which implementations receive a context root string.
 */
package org.glassfish.cafe.rest.resources.presence;

import javax.ws.rs.Path;

import org.glassfish.cafe.rest.resources.presence.publish.PublishResource;
import org.glassfish.cafe.rest.resources.presence.subscribe.SubscriptionsResource;

public interface PresenceResource {

    @Path("/publish")
    public PublishResource publishResource();

    @Path("/subscriptions")
    public SubscriptionsResource subscribeResource();

    public void setContextRoot(String contextRoot);
}
