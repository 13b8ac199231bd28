package org.glassfish.cafe.addon;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.appserv.addons.AddonException;
import com.sun.appserv.addons.ConfigurationContext;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CafeConfiguratorTest {

    // The DTD's address does not resolve: the configurator must not fetch it.
    private static final String DOMAIN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE domain PUBLIC \"-//Test//DTD Domain//EN\" \"http://dtd.invalid/domain.dtd\">\n"
            + "<domain><applications><web-module name=\"admingui\" location=\"a\"/></applications>"
            + "<servers><server name=\"server\"><application-ref ref=\"admingui\"/></server></servers></domain>\n";

    @TempDir
    Path domainDir;

    @Test
    void configureTransformsDomainXmlAndKeepsABackup() throws Exception {
        Path config = Files.createDirectories(domainDir.resolve("config"));
        Path domainXml = Files.writeString(config.resolve("domain.xml"), DOMAIN);
        CafeConfigurator configurator = new CafeConfigurator();

        configurator.configure(new ConfigurationContext(domainDir.toFile()));

        assertEquals(DOMAIN, Files.readString(config.resolve("domain.xml.backup")));
        assertFalse(Files.exists(config.resolve("domain.xml.result")));
        String configured = Files.readString(domainXml, StandardCharsets.UTF_8);
        assertTrue(configured.contains("<web-module name=\"admingui\" location=\"a\"/>"), configured);
        assertTrue(configured.contains("<application-ref ref=\"admingui\"/>"), configured);
        for (String app : new String[] {"jvb-ra", "msrp-connector-ra", "PresenceAndGroupManagementSimulator"}) {
            assertTrue(configured.contains("location=\"${com.sun.aas.installRoot}/lib/install/applications/"
                    + app + "."), configured);
            assertTrue(configured.contains("<application-ref ref=\"" + app + "\""), configured);
        }

        // a domain configured already gets nothing twice
        configurator.configure(new ConfigurationContext(domainDir.toFile()));
        assertEquals(configured, Files.readString(domainXml));
    }

    @Test
    void configureWithoutDomainXmlFailsAndWritesNothing() throws Exception {
        Path config = Files.createDirectories(domainDir.resolve("config"));

        AddonException e = assertThrows(AddonException.class,
                () -> new CafeConfigurator().configure(new ConfigurationContext(domainDir.toFile())));

        assertInstanceOf(FileNotFoundException.class, e.getCause());
        try (var files = Files.list(config)) {
            assertEquals(0, files.count());
        }
    }
}
