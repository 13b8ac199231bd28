/*
 * String constants: application usage IDs for XCAP documents and the key of a configuration
 * property naming the XCAP root.
 */
package org.glassfish.cafe.xdm;

public class XdmConstants {

    public static final String RLS_SERVICES = "rls-services";

    /**
     * SharedListDocumentImpl.getAUID returns this value.
     */
    public static final String RESOURCE_LISTS = "resource-lists";
    public static final String ORG_OPENMOBILEALLIANCE_PRES_RULES = "org.openmobilealliance.pres-rules";

    public static final String PROPERTY_XCAP_ROOT = "impl.com.ericsson.imsapi.service.xdm.xcap.proxy";

}
