package org.glassfish.cafe.xdm.util;

/**
 * Stack configuration key names; each constant is a key, not its value.
 */
public interface ServiceConstants
{
    /**
     * {@link String} stack configuration key for the RLS list name key.
     */
    String IMSAPI_STACK_XCAP_RLS_LISTNAMEKEY = "imsapi.stack.xcap.rls-listnamekey";
}
