/*
 * Collects the string constants for pres-rules documents: application usage ids, file names, the
 * MIME type, namespaces, the namespace-to-prefix map and the JAXB package list.
 */
package org.glassfish.cafe.xcap.pres_rules;

import java.util.HashMap;
import java.util.Map;

public final class PRConstants {
    public static final String AUID_IETF = "pres-rules";
    public static final String AUID_OMA
            = "org.openmobilealliance.pres-rules";
    public static final String FILE_OMA = "pres-rules";
    public static final String FILE_IETF = "index";
    public static final String MIME = "application/auth-policy+xml";
    public static final String NS_COMMON_POLICY
            = "urn:ietf:params:xml:ns:common-policy";
    public static final String NS_PRES_RULES
            = "urn:ietf:params:xml:ns:pres-rules";
    public static final String NS_OMA_COMMON_POLICY
            = "urn:oma:xml:xdm:common-policy";

    /**
     * Filled by the static block below. The common-policy namespace maps to the empty prefix, and
     * the pres-rules and OMA namespaces map to pr and ocp.
     */
    public static final Map<String, String> NS2PREFIX
            = new HashMap<String, String>();

    /**
     * A colon-separated list of generated packages, which is the form
     * JAXBContext.newInstance(String) accepts for a context that spans several packages.
     */
    public static final String JAXB_CONTEXT
            = "ietf.params.xml.ns.common_policy"
            + ":" + "ietf.params.xml.ns.pres_rules"
            + ":" + "oma.xml.xdm.common_policy";

    static {
        NS2PREFIX.put(PRConstants.NS_COMMON_POLICY, "");
        NS2PREFIX.put(PRConstants.NS_PRES_RULES, "pr");
        NS2PREFIX.put(PRConstants.NS_OMA_COMMON_POLICY, "ocp");
    }

    private PRConstants() {

    }
}
