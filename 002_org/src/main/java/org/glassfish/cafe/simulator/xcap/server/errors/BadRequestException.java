package org.glassfish.cafe.simulator.xcap.server.errors;

/**
 * 400: a body that is no well-formed XML, or a selector that is no valid expression.
 */
public class BadRequestException extends HttpErrorException {
    private static final long serialVersionUID = 1L;

    public BadRequestException(String message, Throwable cause) {
        super(400, message, cause);
    }
}
