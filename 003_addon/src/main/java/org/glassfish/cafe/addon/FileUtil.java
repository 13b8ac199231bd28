/*
 * File helpers tied to a target directory given at construction: clearing it, copying files into
 * it by name, deleting named files in it, and expanding jar or zip archives into it. Expansion
 * runs expand(File) to expand(ZipFile) to writeEntry for each entry, and writeEntry resolves every
 * path through entryFile, which rejects entries that would land outside the target directory. One
 * byte buffer is reused for every entry, so a single instance should not expand archives on
 * several threads at once. The static deleteDir and copyFile work on File arguments given
 * explicitly.
 */
package org.glassfish.cafe.addon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.jar.JarException;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtil {

    private byte[] buff;

    private String targetDir;

    public FileUtil(String dir) {
      this.targetDir = dir;
      // Copy buffer shared by all writeEntry calls on this instance.
      buff = new byte[8092];
    }

    /**
     * Does nothing when the target is missing or is a plain file.
     */
    public void clear() {
        File dir = new File(targetDir);
        if( dir.exists() && dir.isDirectory()) {
           deleteDir(dir);
        }
    }

    /**
     * Only the source's name is kept, so "/a/b/x.jar" is copied to <targetDir>/x.jar.
     */
    public void copyFile(String file) throws IOException {

        File src =  new File(file);
        File dest =  new File(targetDir, src.getName());
        copyFile(src, dest);
    }

    public void deleteFile(String file) {
        File toclean  = new File(targetDir, file);
        // The result is ignored, so a missing file raises no error.
        toclean.delete();
    }

    /** Deletes a directory recursively, refusing to follow symbolic links. */
    public static boolean deleteDir(File dir) {

        try {
            // Canonical and absolute forms differ when the path runs through a symbolic link or
            // contains "..", and then nothing is deleted.
            if( ! dir.getCanonicalFile().equals(dir.getAbsoluteFile())) {
               return false;
            }
        } catch(IOException ex) {
            return false;
        }
        File[] files = dir.listFiles();
        if( files != null ) {
            for ( File file : files) {
                // A plain delete removes files and empty directories; only a directory that
                // refuses it is emptied recursively and removed by that inner call.
                if( ! file.delete()) {
                    if( file.isDirectory()) {
                       deleteDir(file);
                    }
                }
            }
        }
        // The result tells whether the directory itself was removed.
        return dir.delete();
    }


    public void expand(File jarFile) throws IOException,
             JarException, ZipException {
          JarFile jar = new JarFile(jarFile);
          try {
              expand(jar);
          } finally {
              jar.close();
          }

    }


    public void expand(ZipFile jar)
              throws IOException, ZipException {

        for( Enumeration entries = jar.entries(); entries.hasMoreElements(); ) {
            ZipEntry ze = (ZipEntry) entries.nextElement();
            writeEntry(jar, ze);
        }
    }

    public void writeEntry(ZipFile jarFile, ZipEntry entry)
                 throws IOException {

        String entryName = entry.getName();

        // Names ending in "/" are directory entries and carry no data.
        if (entryName.endsWith("/")) {
            entryFile(entryName).mkdirs();
            return;
        }

        File f = entryFile(entryName);
        // Parent directories are created because an archive may list a file without its directory
        // entries.
        if( ! f.getParentFile().exists() ) {
           f.getParentFile().mkdirs();
        }

        FileOutputStream fostream = new FileOutputStream(f);
        InputStream istream = jarFile.getInputStream(entry);

        int n = 0;
        while ((n = istream.read(buff)) > 0) {
              fostream.write(buff, 0, n);
        }

        // Errors while closing are ignored once the data has been written.
        try {
          istream.close();
          fostream.close();
        } catch(IOException ex) {}
   }

    private File entryFile(String entryName) throws IOException {
        // Both paths are made canonical so ".." and links are resolved before comparing; with
        // target /t, entry "../x" becomes /x and is rejected.
        File base = new File(targetDir).getCanonicalFile();
        File f = new File(base, entryName).getCanonicalFile();
        // Adding the separator keeps a sibling such as /t2 from passing as inside /t.
        if (!f.equals(base)
                && !f.getPath().startsWith(base.getPath() + File.separator)) {
            throw new ZipException("Entry is outside of the target dir: " + entryName);
        }
        return f;
    }


   public static void copyFile(File src, File dest) throws IOException {
      FileChannel srcChannel = null;
      FileChannel dstChannel = null;

        try {
            srcChannel = new FileInputStream(src).getChannel();
            // FileOutputStream creates or truncates dest before the whole source is transferred in
            // one call.
            dstChannel = new FileOutputStream(dest).getChannel();
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            // Close failures, including a channel that was never opened and is still null, are
            // swallowed so the original exception propagates.
            try { srcChannel.close(); }catch(Exception e) {}
            try { dstChannel.close(); }catch(Exception e) {}
        }
    }

}
