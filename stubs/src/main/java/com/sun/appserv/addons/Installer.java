/*
 * Stand-in for the app server's add-on API: an add-on's installer, which the server runs on its
 * installation directory when the add-on is installed, uninstalled or upgraded.
 */
package com.sun.appserv.addons;

public interface Installer {

    void install(InstallationContext ctx) throws AddonException;

    void uninstall(InstallationContext ctx) throws AddonException;

    void upgrade(InstallationContext ctx, AddonVersion version) throws AddonException;
}
