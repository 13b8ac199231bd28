package org.glassfish.cafe.xcap;

import java.nio.charset.StandardCharsets;

import org.glassfish.cafe.xcap.client.XcapAttribute;

/**
 * Helpers shared by the element implementations.
 */
public final class XcapImplUtil {

    private static final String KEPT = "-._~!$&'()*+,;=:@";

    private XcapImplUtil() {
    }

    /**
     * Percent-encodes a value for a node-selector step, so that it can stand in a URI path:
     * letters, digits and the characters a path segment allows stay, everything else (space,
     * quote, brackets, slash, percent, ...) becomes %xx of its UTF-8 bytes. sip:a@b stays as it
     * is, "a b" becomes a%20b.
     */
    public static String encode(final String aValue) {
        StringBuilder result = new StringBuilder();
        for (byte b : aValue.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || KEPT.indexOf(c) >= 0) {
                result.append(c);
            } else {
                result.append('%').append(Character.forDigit((b >> 4) & 0xf, 16))
                        .append(Character.forDigit(b & 0xf, 16));
            }
        }
        return result.toString();
    }

    /**
     * A step that selects an element by one attribute, with brackets and quotes percent-encoded:
     * list and name="a b" give list%5b@name=%22a%20b%22%5d.
     */
    public static String step(final String anElement, final XcapAttribute anAttribute) {
        return anElement + "%5b" + anAttribute.getAttributeSelector() + "=%22"
                + encode(anAttribute.getValue()) + "%22%5d";
    }
}
