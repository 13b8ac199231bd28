/*
 * Stand-in for the converged (HTTP and SIP) application server that hosts the simulator: the web
 * application's servlets run in embedded Jetty, its SIP servlet in the SipContainer stand-in, in
 * one JVM and with one ServletContext. The SIP container's services are put in that context
 * before the web application starts; its SIP servlet starts after the web application's servlets.
 *
 * java stubs.sip.ConvergedServer [war or web application directory]
 * settings (system properties): simulator.host (127.0.0.1), simulator.http.port (8080),
 * simulator.sip.port (5060).
 */
package stubs.sip;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

public final class ConvergedServer {

    public static final String CONTEXT_PATH = "/PresenceAndGroupManagementSimulator";

    private final Server http;
    private final SipContainer sip;

    private ConvergedServer(Server http, SipContainer sip) {
        this.http = http;
        this.sip = sip;
    }

    /** A port 0 takes a free port; httpPort() and sipPort() tell which. */
    public static ConvergedServer start(String webApp, String host, int httpPort, int sipPort) throws Exception {
        SipContainer sip = new SipContainer(host, sipPort);
        Server http = new Server(new InetSocketAddress(host, httpPort));
        WebAppContext context = new WebAppContext(webApp, CONTEXT_PATH);
        context.setThrowUnavailableOnStartupException(true);
        sip.contextAttributes().forEach(context::setAttribute);
        http.setHandler(context);
        http.start();
        sip.start(context.getServletContext(), context.getClassLoader());
        return new ConvergedServer(http, sip);
    }

    public int httpPort() {
        return ((ServerConnector) http.getConnectors()[0]).getLocalPort();
    }

    public int sipPort() {
        return sip.port;
    }

    public void stop() throws Exception {
        sip.stop();
        http.stop();
    }

    public static void main(String[] args) throws Exception {
        String webApp = args.length > 0 ? args[0] : "002_org/target/PresenceAndGroupManagementSimulator.war";
        String host = System.getProperty("simulator.host", "127.0.0.1");
        ConvergedServer server = start(webApp, host, Integer.getInteger("simulator.http.port", 8080),
                Integer.getInteger("simulator.sip.port", 5060));
        System.out.println("simulator: XCAP on http://" + host + ":" + server.httpPort() + CONTEXT_PATH
                + "/, SIP on udp " + host + ":" + server.sipPort());
        server.http.join();
    }
}
