/*
 * Stand-in for the SIP app server's deployment: the descriptor of a deployed SIP module, known by
 * its module name.
 */
package org.jvnet.glassfish.comms.deployment.backend;

public class SipApplication {

    private final String moduleName;

    public SipApplication(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
