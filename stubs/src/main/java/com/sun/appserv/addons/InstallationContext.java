/*
 * Stand-in for the app server's add-on API: what the server hands an add-on's installer, the
 * server's installation directory (holding addons/ with the add-on's installer jar, and lib/).
 */
package com.sun.appserv.addons;

import java.io.File;

public class InstallationContext {

    private final File installationDirectory;

    public InstallationContext(File installationDirectory) {
        this.installationDirectory = installationDirectory;
    }

    public File getInstallationDirectory() {
        return installationDirectory;
    }
}
