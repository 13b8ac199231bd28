/*
 * An empty interface for a single subscription resource; it declares no methods.
 */
package org.glassfish.cafe.rest.resources.presence.subscribe;

public interface SubscriptionResource {
}
