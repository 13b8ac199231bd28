package org.glassfish.cafe.simulator.xcap.server;

/**
 * Serves XCAP GET, PUT and DELETE requests, each returning a result.
 */
public interface XcapRequestHandler {
    XcapResult get(XcapRequest xcapRequest);

    XcapResult put(XcapRequest xcapRequest);

    XcapResult delete(XcapRequest xcapRequest);
}
