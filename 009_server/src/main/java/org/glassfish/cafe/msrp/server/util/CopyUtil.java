package org.glassfish.cafe.msrp.server.util;

import java.util.Hashtable;

public class CopyUtil {

    /**
     * @return a shallow copy of the table, or null for null
     */
    public static Hashtable<String, String> copy(Hashtable<String, String> table) {
        return (table == null) ? null : new Hashtable<String, String>(table);
    }
}
