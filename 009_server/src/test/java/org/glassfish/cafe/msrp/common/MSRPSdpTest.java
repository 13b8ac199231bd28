/*
 * Checks MSRPSdp two ways: the static path-id parser on edge-case paths, and the active and
 * passive clones of a sample offer. A clone must take the given address and port, drop the offer's
 * own path and setup lines, and add a fresh random path.
 */
package org.glassfish.cafe.msrp.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MSRPSdpTest {

    /**
     * A user agent's offer that carries its own path and setup, both of which a clone must
     * replace.
     */
    private static final String OFFER = "v=0\r\no=bob 1 1 IN IP4 10.0.0.9\r\ns=-\r\nc=IN IP4 10.0.0.9\r\nt=0 0\r\n"
            + "m=message 7394 TCP/MSRP *\r\na=accept-types:text/plain\r\na=path:msrp://10.0.0.9:7394/bob1;tcp\r\n"
            + "a=setup:active\r\n";

    @Test
    void pathIdIsTheSessionPartOfTheFirstUri() {
        // Only the first URI of a space-separated path list counts, and the id ends at the ';'.
        assertEquals("abc", MSRPSdp.getPathId("msrp://h:1/abc;tcp msrp://h:2/def;tcp"));
        assertEquals("abc", MSRPSdp.getPathId(" msrp://h:1/abc "));
        assertNull(MSRPSdp.getPathId(""));
        // With no slash after the authority there is no id, so the result is null.
        assertNull(MSRPSdp.getPathId("msrp://h:1"));
        assertNull(MSRPSdp.getPathId(null));
    }

    @Test
    void clonesRewriteAddressPortPathAndSetup() {
        MSRPSdp offer = new MSRPSdp(OFFER);
        MSRPSdp answer = offer.clonePassive("127.0.0.1", 7001);
        String text = answer.toString();
        assertTrue(text.contains("c=IN IP4 127.0.0.1\r\nt=0 0\r\nm=message 7001 TCP/MSRP *\r\na=accept-types:text/plain\r\n"), text);
        assertTrue(text.endsWith("a=setup:passive\r\n"), text);
        assertFalse(text.contains("bob1") || text.contains("a=setup:active"), text);
        assertTrue(answer.getPath().startsWith("msrp://127.0.0.1:7001/") && answer.getPath().endsWith(";tcp"));
        // Each clone draws a new random id, so two clones of the same offer get different path
        // ids.
        assertNotEquals(answer.getPathId(), offer.clonePassive("127.0.0.1", 7001).getPathId());
        assertTrue(offer.clone("127.0.0.1", 7002).toString().endsWith("a=setup:active\r\n"));
        assertEquals(MSRPSdp.Type.IM, offer.getType());
        assertEquals(MSRPSdp.Type.FILE, new MSRPSdp(OFFER + "a=file-selector:name:\"a.txt\"\r\n").getType());
    }
}
