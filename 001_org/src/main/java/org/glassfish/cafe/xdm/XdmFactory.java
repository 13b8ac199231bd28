package org.glassfish.cafe.xdm;

/**
 * Creates XDM services; XdmFactoryImpl is the implementation.
 */
public abstract class XdmFactory {

    /**
     * @param xcapRoot URL of the XCAP root, for example http://127.0.0.1:8080/xcap-root
     */
    public abstract XDMService createXdmService(String xcapRoot);
}
