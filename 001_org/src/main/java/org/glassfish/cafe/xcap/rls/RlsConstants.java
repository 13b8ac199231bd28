/*
 * Gathers the namespace URIs, HTTP content type, application id and JAXB context path used by the
 * resource-lists XCAP classes, plus one shared map from namespace URI to XML prefix. The map is
 * filled once in the static block and then exposed only as a read-only view.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.ResourceLists;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oma.xml.xdm.resource_list.oma_appusage.Appusages;

public final class RlsConstants {

    public static final String NAMESPACE_RLS =
        "urn:ietf:params:xml:ns:resource-lists";
    
    public static final String  NAMESPACE_APP_USAGES =
        "urn:oma:xml:xdm:resource-list:oma-appusage";
    
    public static final String  NAMESPACE_XML_SCHEMA =
        "http://www.w3.org/2001/XMLSchema";
    
    public static final String CONTENT_TYPE =
        "application/resource-lists+xml";
    
    public static final String AUID = "resource-lists";
    
    public static final String JAXB_CONTEXT_RLS =
        "ietf.params.xml.ns.resource_lists";
    
    public static final String JAXB_CONTEXT_APPUSAGE =
        "oma.xml.xdm.resource_list.oma_appusage";
    
    /**
     * Joins the two package names with a colon, the form JAXBContext.newInstance takes for several
     * packages: "ietf.params.xml.ns.resource_lists:oma.xml.xdm.resource_list.oma_appusage".
     */
    public final static String JAXB_CONTEXT =
    		JAXB_CONTEXT_RLS + ":" + JAXB_CONTEXT_APPUSAGE;

    public static final Class[] JAXB_CONTEXT_CLASSES =
        new Class[] {
            ResourceLists.class,
            Appusages.class
        };
    
    public static final Map<String, String> NAMESPACE_PREFIX_MAP;

    static {
        Map<String, String> result = new HashMap<String, String>();
        // The resource-lists namespace gets the empty string as its prefix, unlike the "au" and
        // "xs" entries below.
        result.put(NAMESPACE_RLS, "");
        result.put(NAMESPACE_APP_USAGES, "au");
        result.put(NAMESPACE_XML_SCHEMA, "xs");
        
        // Any put or remove on the wrapped map throws UnsupportedOperationException, so every user
        // shares the same three entries.
        NAMESPACE_PREFIX_MAP = Collections.unmodifiableMap(result);
    }
}
