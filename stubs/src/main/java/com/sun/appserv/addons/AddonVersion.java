/*
 * Stand-in for the app server's add-on API: the version of an add-on that an upgrade starts from.
 * The add-on here does not support upgrades, so it carries nothing.
 */
package com.sun.appserv.addons;

public class AddonVersion {
}
