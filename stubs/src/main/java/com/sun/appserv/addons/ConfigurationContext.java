/*
 * Stand-in for the app server's add-on API: what the server hands an add-on's configurator, the
 * directory of the domain being configured (holding config/domain.xml).
 */
package com.sun.appserv.addons;

import java.io.File;

public class ConfigurationContext {

    private final File domainDirectory;

    public ConfigurationContext(File domainDirectory) {
        this.domainDirectory = domainDirectory;
    }

    public File getDomainDirectory() {
        return domainDirectory;
    }
}
