package org.glassfish.cafe.addon;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @TempDir
    Path dir;

    @Test
    void expandRefusesAnEntryOutsideTheTargetDir() throws Exception {
        File zip = dir.resolve("a.jar").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.jar"));
            out.write(1);
        }
        Path target = dir.resolve("sailfin-cafe");

        assertThrows(ZipException.class, () -> new FileUtil(target.toString()).expand(zip));

        assertFalse(Files.exists(dir.resolve("escaped.jar")));
    }

    @Test
    void deleteDirLeavesALinkedDirectoryAlone() throws Exception {
        Path real = Files.createDirectories(dir.resolve("real"));
        Files.writeString(real.resolve("keep.jar"), "x");
        Path link = Files.createSymbolicLink(dir.resolve("link"), real);

        assertFalse(FileUtil.deleteDir(link.toFile()));

        assertTrue(Files.exists(real.resolve("keep.jar")));
    }
}
