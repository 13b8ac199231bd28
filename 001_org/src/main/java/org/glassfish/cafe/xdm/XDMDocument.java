package org.glassfish.cafe.xdm;

/**
 * A document on the XCAP server, of the application usage getAUID names.
 */
public interface XDMDocument {

    String getAUID();
}
