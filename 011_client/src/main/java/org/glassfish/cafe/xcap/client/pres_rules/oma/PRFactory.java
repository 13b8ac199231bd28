/*
 * Abstract factory for presence-rules documents. getPRFactory loads a fixed implementation class
 * by name through reflection, so that class must be on the classpath with a public no-argument
 * constructor.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class PRFactory {

    public abstract PRDocument createPRDocument(String xui);

    public static PRFactory getPRFactory() throws XcapException {
        try {
            String className =
                    "org.glassfish.cafe.xcap.pres_rules.oma.PRFactoryImpl";
            Class factoryClass = Class.forName(className);
            Constructor constructor = factoryClass.getConstructor();
            return (PRFactory) constructor.newInstance();
        } catch (Exception ex) {
            // Any failure is wrapped here as the cause of an XcapException, including a missing
            // class, a missing constructor or a failed cast.
            throw new XcapException(ex);
        }
    }
}
