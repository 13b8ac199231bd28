/*
 * Installs and uninstalls an add-on by unpacking its archive from the server's addons directory
 * and placing its jars and archives into the server's library and system application directories.
 * Both install and uninstall first find the archive, read its version through the filter and
 * rebuild the two versioned jar names. These names and the version sit in static fields that
 * fixFileNames writes, so the version must be set before any versioned name is used. Uninstall
 * deletes by bare name the same files that install copies.
 */
package org.glassfish.cafe.addon;

import com.sun.appserv.addons.AddonException;
import com.sun.appserv.addons.AddonVersion;
import com.sun.appserv.addons.InstallationContext;
import com.sun.appserv.addons.Installer;

import java.io.File;
import java.io.IOException;

/**
 * Keeps no instance state: every value it works from is a static field, so all instances share the
 * version and the two versioned names.
 */
public class CafeInstaller implements Installer {
    private static final String NAME = "sailfin-cafe";
    /**
     * Empty until install or uninstall sets it from the chosen archive's name.
     */
    private static String VERSION = "";
    private static final String INSTALLER_JAR_PATTERN = "sailfin-cafe<version>_installer.jar";
    private static final String CONFIGURATOR_JAR_PATTERN = "sailfin-cafe<version>.jar";
    /**
     * Holds the raw pattern, token included, until fixFileNames runs.
     */
    private static String INSTALLER_JAR = INSTALLER_JAR_PATTERN;
    private static String CONFIGURATOR_JAR = CONFIGURATOR_JAR_PATTERN;
    private static String CAFEAPI_JAR ="cafe-communication-api.jar";
    private static String MSCONTROL_JAR ="mscontrol.jar";
    private static String CAFEIMPL_JAR ="cafe-core.jar";
    private static String SF_INTEGRATION_JAR ="cafe-sailfin-integration.jar";
    private static String JVB_RAR = "jvb-ra.rar";
    private static String JVB_JAR ="jvb-ra-jar.jar";
    private static String MSRP_RAR = "msrp-connector-ra.rar";
    private static String MSRP_COMMON_JAR = "msrp-common.jar";
    private static String MSRP_SERVER_JAR = "msrp-server.jar";
    private static String BRIDGE_CONNECTOR = "bridge_connector.jar";
    
    private static String IMSCOREAPI_JAR = "imscore-api.jar";
    private static String IMSCOREIMPL_JAR ="imscore-impl.jar";
    private static String IMSXCAPAPI_JAR = "xcap-api.jar";
    private static String IMSXCAPIMPL_JAR ="xcap-impl.jar";

    private static String RESTIMPL_JAR ="cafe-rest.jar";

    private static String SIMULATOR_WAR = "PresenceAndGroupManagementSimulator.war";
    private static String sep = File.separator;
    private static String TOKEN = "<version>";

    /**
     * Must run after VERSION is set. Only these two names carry the token, so a version of "1.5"
     * turns "sailfin-cafe<version>.jar" into "sailfin-cafe1.5.jar". The names are made from their
     * patterns each time, so a later run with another version gets its own names.
     */
    private void fixFileNames() {
        INSTALLER_JAR = replaceToken(INSTALLER_JAR_PATTERN);
        CONFIGURATOR_JAR = replaceToken(CONFIGURATOR_JAR_PATTERN);
    }

    private String replaceToken(String fileName) {
        return fileName.replace(TOKEN, VERSION);
    }

    /**
     * Each copy step runs only after the archive has been unpacked into the target directory,
     * since every source path points into that directory.
     */
    public void install(InstallationContext ctx) throws AddonException {
        try {
            File installDir = ctx.getInstallationDirectory();
            File addonDir = new File(installDir, "addons");
            
            InstallerFilter ifilter = new InstallerFilter(NAME);
            // Takes the first match. If no file matches, the index fails before anything on disk
            // is changed; with several matches, listFiles gives no fixed order.
            File addon = addonDir.listFiles(ifilter)[0];
            // The filter keeps the version of the last name it accepted: run it on the chosen
            // archive's name, so the version is that archive's.
            ifilter.accept(addonDir, addon.getName());
            VERSION = ifilter.getVersion();
            fixFileNames();

            File addonLibDir = new File(installDir, "lib" + sep + "addons");
            // The archive unpacks into a directory named after the add-on, directly under the
            // install directory.
            String addonTargetDir = installDir.getAbsolutePath() + sep + NAME;
            
            FileUtil expander = new FileUtil(addonTargetDir);
            // Runs on the target directory before expand, so any earlier unpack there is dealt
            // with first.
            expander.clear();
            expander.expand(addon);

            // Uses the versioned name, so this line depends on fixFileNames having run above.
            File srcConfigurator = new File(addonTargetDir, CONFIGURATOR_JAR);

            File destConfigurator = new File(addonLibDir, CONFIGURATOR_JAR);
            FileUtil.copyFile(srcConfigurator, destConfigurator);

            File srcRA = new File(addonTargetDir, JVB_RAR);
            // The resource adapter archives and the simulator web archive go here and not into
            // lib.
            File systemAppDir = new File(installDir, "lib" + sep + "install" + sep + "applications");
            File destRA = new File(systemAppDir, JVB_RAR);
            FileUtil.copyFile(srcRA, destRA);
            
            
            File msrpRA = new File(systemAppDir, MSRP_RAR);
            FileUtil.copyFile(new File(addonTargetDir, MSRP_RAR), msrpRA );
           
        
            File srcSim = new File(addonTargetDir, SIMULATOR_WAR);
            File destSim = new File(systemAppDir, SIMULATOR_WAR);
            FileUtil.copyFile(srcSim, destSim);
            

            // The instance copy takes a source path and places the file in lib under its own name.
            FileUtil copier = new FileUtil(installDir.getAbsolutePath() + sep + "lib");
            copier.copyFile(addonTargetDir + sep + CAFEAPI_JAR);
            copier.copyFile(addonTargetDir + sep + CAFEIMPL_JAR);
            copier.copyFile(addonTargetDir + sep + RESTIMPL_JAR);
            copier.copyFile(addonTargetDir + sep + SF_INTEGRATION_JAR);
            copier.copyFile(addonTargetDir + sep + MSCONTROL_JAR);
            
            copier.copyFile(addonTargetDir + sep + JVB_JAR);
            copier.copyFile(addonTargetDir + sep + MSRP_COMMON_JAR);
            copier.copyFile(addonTargetDir + sep + MSRP_SERVER_JAR);
            
            copier.copyFile(addonTargetDir + sep + IMSCOREAPI_JAR);
            copier.copyFile(addonTargetDir + sep + IMSCOREIMPL_JAR);
            copier.copyFile(addonTargetDir + sep + IMSXCAPAPI_JAR);
            copier.copyFile(addonTargetDir + sep + IMSXCAPIMPL_JAR);

            // The source sits in a nested folder of the unpacked tree but lands flat in lib, which
            // is why uninstall deletes it by its bare name.
            copier.copyFile(addonTargetDir + sep + "jvb" + sep + "bridge" + sep + BRIDGE_CONNECTOR);
        } catch (IOException ex) {
            // Wraps any I/O failure, so callers see only AddonException. Files already copied stay
            // in place.
            throw new AddonException(ex);
        }
    }

    /**
     * Works out the version again from the archive's name, as install does, because the static
     * fields may still hold their initial values in this run.
     */
    public void uninstall(InstallationContext ctx) throws AddonException {
        File installDir = ctx.getInstallationDirectory();
        File addonDir = new File(installDir, "addons");
       
        InstallerFilter ifilter = new InstallerFilter(NAME);
        File addon = addonDir.listFiles(ifilter)[0];
        ifilter.accept(addonDir, addon.getName());
        VERSION = ifilter.getVersion();
        fixFileNames();

        File addonLibDir = new File(installDir, "lib" + sep + "addons");
        String addonTargetDir = installDir.getAbsolutePath() + sep + NAME;

        FileUtil expander = new FileUtil(addonTargetDir);
        // Clears the unpacked directory without expanding anything into it again.
        expander.clear();

        File destConfigurator = new File(addonLibDir, CONFIGURATOR_JAR);
        // The configurator jar is removed directly rather than through FileUtil, after a check
        // that it exists.
        if(destConfigurator.exists()) {
            destConfigurator.delete();
        }

        FileUtil cleaner = new FileUtil(installDir.getAbsolutePath() + sep + "lib");
        cleaner.deleteFile(CAFEAPI_JAR);
        cleaner.deleteFile(CAFEIMPL_JAR);
        cleaner.deleteFile(RESTIMPL_JAR);
        cleaner.deleteFile(SF_INTEGRATION_JAR);
        cleaner.deleteFile(MSCONTROL_JAR);
        
        
        cleaner.deleteFile(MSRP_COMMON_JAR);
        cleaner.deleteFile(MSRP_SERVER_JAR);
        cleaner.deleteFile(JVB_JAR);
        cleaner.deleteFile(BRIDGE_CONNECTOR);
        
        cleaner.deleteFile(IMSCOREAPI_JAR);
        cleaner.deleteFile(IMSCOREIMPL_JAR);
        cleaner.deleteFile(IMSXCAPAPI_JAR);
        cleaner.deleteFile(IMSXCAPIMPL_JAR);
        
        // Removes from the system applications directory the three archives that install placed
        // there.
        FileUtil raCleaner = new FileUtil(installDir.getAbsolutePath() + sep + "lib" + sep + "install" + sep + "applications");
        raCleaner.deleteFile(JVB_RAR);
        raCleaner.deleteFile(MSRP_RAR);
        raCleaner.deleteFile(SIMULATOR_WAR);
        
        // The archive is only marked for deletion, so it is still on disk, and the filter can
        // still find it, until the JVM exits.
        addon.deleteOnExit();
    }

    public void upgrade(InstallationContext ctx, AddonVersion ver) throws AddonException {
        // Throws an unchecked exception rather than AddonException, so callers that catch only
        // AddonException will not catch it.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
