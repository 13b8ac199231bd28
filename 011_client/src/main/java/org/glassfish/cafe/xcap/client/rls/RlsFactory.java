/*
 * Abstract factory for resource-list documents. getFactory reflectively instantiates a fixed
 * implementation class through its public no-argument constructor and wraps any failure in an
 * XcapException. createDocument builds a document from an xui and a name.
 */
package org.glassfish.cafe.xcap.client.rls;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class RlsFactory {

    public static RlsFactory getFactory() throws XcapException {
        try {
            String className =
                    "org.glassfish.cafe.xcap.rls.RlsFactoryImpl";
            Class factoryClass = Class.forName(className);
            Constructor constructor = factoryClass.getConstructor();
            return (RlsFactory) constructor.newInstance();
        } catch (Exception ex) {
            throw new XcapException(ex);
        }
    }

    /**
     * The media type string for these documents; it is static, so no factory instance is needed to
     * read it.
     */
    public static String getContentType()  {
        return "application/resource-lists+xml";
    }

    public abstract RlsDocument createDocument(String xui, String name);
}
