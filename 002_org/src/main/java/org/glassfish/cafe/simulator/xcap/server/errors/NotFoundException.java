/*
 * 404 error for XCAP requests. The one-argument constructor passes a null cause to the
 * two-argument one.
 */
package org.glassfish.cafe.simulator.xcap.server.errors;

/**
 * 404: no such application usage, document or node.
 */
public class NotFoundException extends HttpErrorException {
    private static final long serialVersionUID = 1L;

    public NotFoundException(String message) {
        this(message, null);
    }

    public NotFoundException(String message, Throwable cause) {
        super(404, message, cause);
    }
}
