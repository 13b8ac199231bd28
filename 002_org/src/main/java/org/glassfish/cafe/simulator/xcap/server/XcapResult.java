/*
 * Exposes the status code, content type, etag and body of an XCAP response.
 */
package org.glassfish.cafe.simulator.xcap.server;

public interface XcapResult {

    public String getContentType();

    public String getEtag();
    public String getString();

    public int getStatusCode();

}
