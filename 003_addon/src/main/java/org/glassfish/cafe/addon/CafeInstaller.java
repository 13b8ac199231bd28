/*
 * Installs and removes the add-on's files inside the server installation directory. Both install
 * and uninstall first find the installer jar under addons with InstallerFilter, store its version
 * in the static VERSION and call fixFileNames to put that version into the two templated names;
 * this has to happen before those names are used. install clears <install>/sailfin-cafe, expands
 * the installer jar into it, then copies the configurator jar to lib/addons, jvb-ra.rar to
 * lib/install/applications and the library jars to lib. uninstall clears the expanded directory,
 * deletes the same files from those places, and marks the installer jar for deletion at JVM exit.
 */
package org.glassfish.cafe.addon;

import com.sun.appserv.addons.AddonException;
import com.sun.appserv.addons.AddonVersion;
import com.sun.appserv.addons.InstallationContext;
import com.sun.appserv.addons.Installer;

import java.io.File;
import java.io.IOException;

public class CafeInstaller implements Installer {

  /**
   * Prefix that InstallerFilter matches against file names in the addons directory.
   */
  private static final String NAME = "sailfin-cafe";
 /**
  * Static, so the version found by the last install or uninstall call is shared by every instance.
  */
 private static String VERSION = "";


  /**
   * The <version> token is replaced by fixFileNames; for example a version of "-1.0" turns this
   * into "sailfin-cafe-1.0_installer.jar".
   */
  private static String INSTALLER_JAR = "sailfin-cafe<version>_installer.jar";
  private static String CONFIGURATOR_JAR = "sailfin-cafe<version>.jar";
  private static String CAFEAPI_JAR = "cafe-communication-api.jar";
  private static String MSCONTROL_JAR = "mscontrol.jar";
  private static String CAFEIMPL_JAR = "cafe-core.jar";
  private static String SF_INTEGRATION_JAR = "cafe-sailfin-integration.jar";
  private static String JVB_RAR = "jvb-ra.rar";
  private static String JVB_JAR = "jvb-ra-jar.jar";
  private static String BRIDGE_CONNECTOR = "bridge_connector.jar";
  private static String IMSCOREAPI_JAR = "imscore-api.jar";
  private static String IMSCOREIMPL_JAR = "imscore-impl.jar";
  private static String IMSXCAPAPI_JAR = "xcap-api.jar";
  private static String IMSXCAPIMPL_JAR = "xcap-impl.jar";
  private static String RESTIMPL_JAR = "cafe-rest.jar";
  private static String sep = File.separator;
  private static String TOKEN = "<version>";

  /**
   * Rewrites the static fields in place; once the token is gone, later calls leave the names
   * unchanged whatever VERSION holds.
   */
  private void fixFileNames() {
      INSTALLER_JAR = replaceToken(INSTALLER_JAR);
      CONFIGURATOR_JAR = replaceToken(CONFIGURATOR_JAR);
  }

  private String replaceToken(String fileName) {
     return fileName.replace(TOKEN, VERSION);
  }


  @Override
  public void install(InstallationContext ctx) throws AddonException {
    try {
      File installDir = ctx.getInstallationDirectory();

      // installer is actually a zip file.
      File addonDir = new File(installDir, "addons");
      InstallerFilter ifilter = new InstallerFilter(NAME);
      // The first accepted name is used; when nothing matches, indexing the empty array throws
      // ArrayIndexOutOfBoundsException.
      File addon = addonDir.listFiles(ifilter)[0];
        // Read after listFiles, because the filter only records a version while it is accepting
        // names.
        VERSION = ifilter.getVersion();
        fixFileNames();

      //add configurator jar to the lib/addons
      File addonLibDir = new File(installDir, "lib"+sep+"addons");

      String  addonTargetDir = installDir.getAbsolutePath()+sep+"sailfin-cafe";
      FileUtil expander = new FileUtil(addonTargetDir);
      // Removes any earlier expansion so files from a previous version do not remain.
      expander.clear();
      expander.expand(addon);

      // The configurator jar is expected at the top level of the expanded archive.
      File srcConfigurator = new File(addonTargetDir, CONFIGURATOR_JAR);
      File destConfigurator = new File(addonLibDir, CONFIGURATOR_JAR);
      FileUtil.copyFile(srcConfigurator, destConfigurator);
      // copy the jvb-ra.rar to the system-applications
      File srcRA = new File(addonTargetDir, JVB_RAR);
      File systemAppDir = new File(installDir, "lib"+sep+"install"+sep+"applications");
      File destRA = new File(systemAppDir, JVB_RAR);
      FileUtil.copyFile(srcRA, destRA);
      
      // copyFile(String) keeps only the file name, so the bridge connector taken from jvb/bridge
      // ends up directly in lib.
      FileUtil copier = new FileUtil(installDir.getAbsolutePath()+sep+"lib");
      copier.copyFile(addonTargetDir+sep+CAFEAPI_JAR);
      copier.copyFile(addonTargetDir+sep+CAFEIMPL_JAR);
      copier.copyFile(addonTargetDir+sep+RESTIMPL_JAR);
      copier.copyFile(addonTargetDir+sep+SF_INTEGRATION_JAR);
      copier.copyFile(addonTargetDir+sep+MSCONTROL_JAR);
      copier.copyFile(addonTargetDir+sep+JVB_JAR);
      copier.copyFile(addonTargetDir+sep+IMSCOREAPI_JAR);
      copier.copyFile(addonTargetDir+sep+IMSCOREIMPL_JAR);
      copier.copyFile(addonTargetDir+sep+IMSXCAPAPI_JAR);
      copier.copyFile(addonTargetDir+sep+IMSXCAPIMPL_JAR);
      copier.copyFile(addonTargetDir+sep+"jvb"+sep+"bridge"+sep+BRIDGE_CONNECTOR);


    } catch(IOException ex) {
        // Only IOException is wrapped; unchecked exceptions reach the caller unchanged.
        throw new AddonException(ex);
    }
  }

  @Override
  public void uninstall(InstallationContext ictx) throws AddonException {
    File installDir = ictx.getInstallationDirectory();

      // installer is actually a zip file.
      File addonDir = new File(installDir, "addons");
      InstallerFilter ifilter = new InstallerFilter(NAME);
      File addon = addonDir.listFiles(ifilter)[0];
      VERSION = ifilter.getVersion();
      fixFileNames();

      // configurator jar lives in lib/addons
      File addonLibDir = new File(installDir, "lib"+sep+"addons");

      String  addonTargetDir = installDir.getAbsolutePath()+sep+"sailfin-cafe";
      FileUtil expander = new FileUtil(addonTargetDir);
      // Only clears the expanded directory; nothing is expanded during uninstall.
      expander.clear();

      File  destConfigurator = new File(addonLibDir, CONFIGURATOR_JAR);
      if ( destConfigurator.exists() ) {
         destConfigurator.delete();
      }


      FileUtil cleaner = new FileUtil(installDir.getAbsolutePath()+sep+"lib");
      cleaner.deleteFile(CAFEAPI_JAR);
      cleaner.deleteFile(CAFEIMPL_JAR);
      cleaner.deleteFile(RESTIMPL_JAR);
      cleaner.deleteFile(SF_INTEGRATION_JAR);
      cleaner.deleteFile(MSCONTROL_JAR);
      cleaner.deleteFile(JVB_JAR);
      // Deleted from lib because install placed it there without its jvb/bridge subdirectories.
      cleaner.deleteFile(BRIDGE_CONNECTOR);
      cleaner.deleteFile(IMSCOREAPI_JAR);
      cleaner.deleteFile(IMSCOREIMPL_JAR);
      cleaner.deleteFile(IMSXCAPAPI_JAR);
      cleaner.deleteFile(IMSXCAPIMPL_JAR);

       FileUtil raCleaner = new FileUtil(installDir.getAbsolutePath()+
          sep+"lib"+sep+"install"+sep+"applications");
       raCleaner.deleteFile(JVB_RAR);


    //  Mark the installer jar for deletion on exit.
      addon.deleteOnExit();
  }

  @Override
  public void upgrade(InstallationContext ictx, AddonVersion av) throws AddonException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

}
