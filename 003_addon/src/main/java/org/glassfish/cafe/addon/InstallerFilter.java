/*
 * Lets a directory listing pick out installer jars and extract their version text.
 */
package org.glassfish.cafe.addon;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts installer jars named {@code <name><version>_installer.jar} and
 * remembers the version part of the last accepted name.
 */
public class InstallerFilter  implements FilenameFilter {

    private String name;
    private String version = "";
    private String SUFFIX = "_installer.jar";
    
    public InstallerFilter(String name) {
        this.name = name;
    }

    public boolean accept(File dir, String fileName) {
       
        if (fileName.startsWith(this.name) && fileName.endsWith(SUFFIX)) {
            // The version is the text between the prefix and the suffix:
            // "sailfin-cafe-1.0_installer.jar" yields "-1.0".
            int start = name.length();
            int end = fileName.indexOf(SUFFIX);
            this.version = fileName.substring(start, end);
            return true;
        }

        return false;
    }

    public String getVersion() {
        // Empty until a name has been accepted.
        return this.version;
    }
    
}
