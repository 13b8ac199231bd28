/*
 * Holds the shared identifiers of the rls-services application usage: its AUID, the content type
 * derived from it and the document namespace. It also holds the JAXB context path and class list
 * used by the marshalling code, and the namespace-to-prefix map that documents install.
 */
package org.glassfish.cafe.xcap.services;

import ietf.params.xml.ns.resource_lists.ResourceLists;
import ietf.params.xml.ns.rls_services.RlsServices;
import ietf.params.xml.ns.rls_services.ServiceType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oma.xml.xdm.resource_list.oma_appusage.Appusages;

/**
 * Constants.
 */
public final class RlssConstants
{
    public static final String AUID = "rls-services";
    /**
     * Evaluates to "application/rls-services+xml".
     */
    public static final String CONTENT_TYPE = "application/" + AUID + "+xml";
    public static final String NAMESPACE = "urn:ietf:params:xml:ns:rls-services";
    
    private static final String JAXB_CONTEXT_RLS_SERVICES =
                                "ietf.params.xml.ns.rls_services";

    /**
     * Colon-separated package list spanning rls-services, resource-lists and app-usage, so that
     * inline lists and app-usage elements can be bound in one context.
     */
    public static final String JAXB_CONTEXT =
                                JAXB_CONTEXT_RLS_SERVICES + ":" +
                                "ietf.params.xml.ns.resource_lists:" + 
                                "oma.xml.xdm.resource_list.oma_appusage";
    
    /**
     * Class-based counterpart of JAXB_CONTEXT, used by the service and root elements to build
     * their contexts.
     */
    public static final Class[] JAXB_CONTEXT_CLASSES = new Class[] { 
                            ServiceType.class,
                            RlsServices.class,
                            ResourceLists.class,
                            Appusages.class };

    public static final Map<String, String> NAMESPACE_PREFIX_MAP;

    static
    {
        Map<String, String> result = new HashMap<String, String> ();
        // The document namespace maps to the empty prefix, making it the default namespace in
        // output; the map is wrapped read-only because every document shares it.
        result.put (NAMESPACE, "");
        result.put ("urn:ietf:params:xml:ns:resource-lists", "rl");
        result.put ("urn:oma:xml:xdm:resource-list:oma-appusage", "au");
        result.put ("http://www.w3.org/2001/XMLSchema", "xsi");
        NAMESPACE_PREFIX_MAP = Collections.unmodifiableMap (result); 
    } // static


}
