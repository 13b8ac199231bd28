/*
 * Holds the four response values given at construction. The handler passes null for the content
 * type and body on PUT and DELETE, and null for the etag after a whole-document DELETE.
 */
package org.glassfish.cafe.simulator.xcap.server;

public class XcapResultImpl implements XcapResult {
    
    String contentType;
    String etag;
    String resultString;
    private int statusCode;

    public XcapResultImpl(final int statusCode,
                          final String contentType,
                          final String etag,
                          final String resultString) {
        this.contentType = contentType;
        this.etag = etag;
        this.resultString = resultString;
        this.statusCode = statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEtag() {
        return etag;
    }

    public String getString() {
        return resultString;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
