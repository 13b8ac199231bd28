package org.glassfish.cafe.simulator.xcap.server.errors;

/**
 * 409: the node to create has no parent, or the document does not exist.
 */
public class NoParentException extends HttpErrorException {
    private static final long serialVersionUID = 1L;

    public NoParentException(String message) {
        super(409, message, null);
    }
}
