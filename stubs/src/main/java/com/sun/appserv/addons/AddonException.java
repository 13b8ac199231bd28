/*
 * Stand-in for the app server's add-on API: the failure an add-on's installer or configurator
 * reports to the server.
 */
package com.sun.appserv.addons;

public class AddonException extends Exception {

    public AddonException(Throwable cause) {
        super(cause);
    }
}
