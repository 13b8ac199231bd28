package org.glassfish.cafe.msrp.common;

import java.util.UUID;

public class UUIDUtil {

    /**
     * Random hexadecimal id of the given length.
     *
     * @param upperCase true for upper case letters
     */
    public static String randomUUID(int length, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        String id = sb.substring(0, length);
        return upperCase ? id.toUpperCase() : id;
    }
}
