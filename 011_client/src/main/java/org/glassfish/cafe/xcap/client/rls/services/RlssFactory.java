package org.glassfish.cafe.xcap.client.rls.services;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class RlssFactory {

    /**
     * Loads the implementation by class name and builds a new instance on every call; any
     * failure comes out as XcapException.
     */
    public static RlssFactory getFactory() throws XcapException {
        try {
            String className =
                    "org.glassfish.cafe.xcap.services.RlssFactoryImpl";
            Class<?> factoryClass = Class.forName(className);
            Constructor<?> constructor = factoryClass.getConstructor();
            return (RlssFactory) constructor.newInstance();
        } catch (Exception ex) {
            throw new XcapException(ex);
        }
    }

    public abstract RlssDocument createDocument(String xui);
}
