package org.glassfish.cafe.msrp.server;

import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.controller.embedded.EmbeddedController;
import org.glassfish.cafe.msrp.server.controller.network.NetworkController;

/**
 * Entry point for the MSRPServer.<br/>
 * MSRPServer can operate in two modes:<br/>
 * <ul>
 * <li>Embedded mode. Clients are residing in the same JVM. Started when the main method is invoked with null or no arguments.
 * Clients should use InMemoryConnectionAcceptor getInstance() method to get an in-memory connection in hand.</li>
 * <li>
 * Network mode. Clients are residing (outside of this JVM) on the same network and will connect using MSRP protocol over TCP/IP.
 * Server can be started by invoking the main method of MSRPServer class with one element (the port number) or two elements (the
 * host and the port number).</li>
 * </ul>
 */
public class MSRPServer {

    private static MSRPLog log = MSRPLog.getServerLog();

    private static Logger logger = log.getLogger();

    /**
     * With no arguments, or a null array, the server runs in embedded mode. One argument is the
     * port; two are host then port. Any other count, or a null port argument, leaves port at -1
     * and also selects embedded mode.
     */
    public static void main(String... args) {
        String host = null;
        int port = -1;
        try {
            if (args == null || args.length == 0) {
                port = -1;
            } else if (args.length == 1 && args[0] != null) {
                port = Integer.parseInt(args[0]);
            } else if (args.length == 2 && args[1] != null) {
                host = args[0];
                port = Integer.parseInt(args[1]);
            }

            // -1 is the marker for embedded mode. Any parsed port, even a negative one other than
            // -1, selects network mode.
            if (port == -1) {
                new EmbeddedController().start();
                logger.info("Started MSRPServer in Embedded mode");
            } else {
                new NetworkController(host, port).start();
                logger.info("Started MSRPServer in Network mode, host = " + host + ", port = " + port);
            }
        } catch (Exception ex) {
            logger.warning("Failed to start MSRPServer. Check exception stacktrace for details");
            ex.printStackTrace();
        }

    }
}
