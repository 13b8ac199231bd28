/*
 * Describes one XCAP application usage as four values fixed at construction: its name, XML
 * namespace, MIME type and schema. The repository keys it by name, and selectors read the
 * namespace and MIME type from it.
 */
package org.glassfish.cafe.simulator.xcap.server;

public class AppUsage {

    private final String schema;
    private final String mimeType;
    private final String nameSpace;
    private final String name;

    public AppUsage(final String name, final String nameSpace, final String mimeType, final String schema) {
        this.name = name;
        this.nameSpace = nameSpace;
        this.mimeType = mimeType;
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
