package org.glassfish.cafe.addon;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.appserv.addons.AddonException;
import com.sun.appserv.addons.InstallationContext;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CafeInstallerTest {

    private static final String APPS = "lib/install/applications/";
    private static final String[] LIB = {"cafe-communication-api.jar", "cafe-core.jar", "cafe-rest.jar",
        "cafe-sailfin-integration.jar", "mscontrol.jar", "jvb-ra-jar.jar", "msrp-common.jar", "msrp-server.jar",
        "imscore-api.jar", "imscore-impl.jar", "xcap-api.jar", "xcap-impl.jar"};
    private static final String[] SYSTEM_APPS = {"jvb-ra.rar", "msrp-connector-ra.rar",
        "PresenceAndGroupManagementSimulator.war"};

    @TempDir
    Path root;

    @BeforeEach
    void layOutTheAppServer() throws IOException {
        Files.createDirectories(root.resolve("addons"));
        Files.createDirectories(root.resolve("lib/addons"));
        Files.createDirectories(root.resolve(APPS));
    }

    /** The add-on's installer jar, holding each named file with its own name as content. */
    private void installerJar(String... entries) throws IOException {
        try (JarOutputStream jar = new JarOutputStream(
                new FileOutputStream(root.resolve("addons/sailfin-cafe1.0_installer.jar").toFile()))) {
            for (String entry : entries) {
                jar.putNextEntry(new ZipEntry(entry));
                jar.write(entry.getBytes());
            }
        }
    }

    private String[] archive() {
        String[] entries = Arrays.copyOf(LIB, LIB.length + SYSTEM_APPS.length + 2);
        System.arraycopy(SYSTEM_APPS, 0, entries, LIB.length, SYSTEM_APPS.length);
        entries[entries.length - 2] = "sailfin-cafe1.0.jar";
        entries[entries.length - 1] = "jvb/bridge/bridge_connector.jar";
        return entries;
    }

    @Test
    void installThenUninstall() throws Exception {
        installerJar(archive());
        InstallationContext ctx = new InstallationContext(root.toFile());

        new CafeInstaller().install(ctx);

        assertEquals("sailfin-cafe1.0.jar", Files.readString(root.resolve("lib/addons/sailfin-cafe1.0.jar")));
        for (String app : SYSTEM_APPS) {
            assertEquals(app, Files.readString(root.resolve(APPS + app)));
        }
        for (String jar : LIB) {
            assertEquals(jar, Files.readString(root.resolve("lib/" + jar)));
        }
        assertEquals("jvb/bridge/bridge_connector.jar", Files.readString(root.resolve("lib/bridge_connector.jar")));

        new CafeInstaller().uninstall(ctx);

        try (var left = Files.walk(root.resolve("lib"))) {
            assertTrue(left.allMatch(Files::isDirectory));
        }
        assertFalse(Files.exists(root.resolve("sailfin-cafe")));
        assertTrue(Files.exists(root.resolve("addons/sailfin-cafe1.0_installer.jar")));
    }

    @Test
    void installOfAnIncompleteArchiveFails() throws Exception {
        installerJar(Arrays.copyOf(archive(), archive().length - 1));

        AddonException e = assertThrows(AddonException.class,
                () -> new CafeInstaller().install(new InstallationContext(root.toFile())));

        assertInstanceOf(FileNotFoundException.class, e.getCause());
    }
}
