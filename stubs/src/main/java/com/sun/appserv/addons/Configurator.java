/*
 * Stand-in for the app server's add-on API: an add-on's configurator, which the server runs on a
 * domain's directory to configure the add-on in that domain, or to undo, enable, disable or
 * upgrade that configuration.
 */
package com.sun.appserv.addons;

public interface Configurator {

    void configure(ConfigurationContext ctx) throws AddonException;

    void unconfigure(ConfigurationContext ctx) throws AddonException;

    void disable(ConfigurationContext ctx) throws AddonException;

    void enable(ConfigurationContext ctx) throws AddonException;

    void upgrade(ConfigurationContext ctx, AddonVersion version) throws AddonException;
}
