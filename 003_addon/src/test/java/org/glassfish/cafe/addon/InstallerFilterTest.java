package org.glassfish.cafe.addon;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class InstallerFilterTest {

    @Test
    void acceptsOnlyTheAddonsInstallerJarAndReadsItsVersion() {
        InstallerFilter filter = new InstallerFilter("sailfin-cafe");

        assertFalse(filter.accept(null, "sailfin-cafe2.0.jar"));
        assertFalse(filter.accept(null, "other2.0_installer.jar"));
        assertEquals("", filter.getVersion());
        assertTrue(filter.accept(null, "sailfin-cafe2.0_installer.jar"));
        assertEquals("2.0", filter.getVersion());
    }
}
