package org.glassfish.cafe.xdm;

/**
 * A failed XDM operation: the server refused a request, or it could not be sent.
 */
public class XDMException extends Exception {

    private static final long serialVersionUID = 1L;

    public XDMException(String message) {
        super(message);
    }

    public XDMException(Throwable cause) {
        super(cause);
    }

    public XDMException(String message, Throwable cause) {
        super(message, cause);
    }
}
