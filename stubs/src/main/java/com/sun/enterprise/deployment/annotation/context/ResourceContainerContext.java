/*
 * Stand-in for the app server's deployment annotation API: a component of the deployed module that
 * takes the resources an annotation declares. The handlers here declare none, so it has no members.
 */
package com.sun.enterprise.deployment.annotation.context;

public interface ResourceContainerContext {
}
