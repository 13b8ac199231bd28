package org.glassfish.cafe.simulator.xcap.server.errors;

/**
 * An XCAP request that fails; XcapServlet answers it with getCode() as the HTTP status and the
 * message as the body.
 */
public class HttpErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;

    public HttpErrorException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
