package org.glassfish.cafe.simulator.xcap.server.errors;

/**
 * 412: the If-Match etag does not match the document's.
 */
public class PreConditionFailedException extends HttpErrorException {
    private static final long serialVersionUID = 1L;

    public PreConditionFailedException(String selector, String ifMatch, String etag) {
        super(412, "If-Match " + ifMatch + " does not match " + etag + " for " + selector, null);
    }
}
