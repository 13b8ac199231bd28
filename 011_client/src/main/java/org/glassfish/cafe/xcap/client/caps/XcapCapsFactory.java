/*
 * Abstract factory whose static method loads an implementation by a fixed class name through
 * reflection and returns a new instance on each call; that instance then supplies the
 * XcapCapsDocument.
 */
package org.glassfish.cafe.xcap.client.caps;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class XcapCapsFactory {

  public static XcapCapsFactory getXcapCapsFactory() throws XcapException {
    try {
      String className = "org.glassfish.cafe.xcap.caps.XcapCapsFactoryImpl";
      // TODO: parametrize source for class / implementation
      Class<?> factoryClass = Class.forName(className);
      Constructor<?> cons = factoryClass.getConstructor();
      return (XcapCapsFactory) cons.newInstance();
    }
    catch (Exception e) {
      // Any load failure, such as a missing class or no public no-arg constructor, is wrapped in
      // XcapException instead of returning null.
      throw new XcapException(e);
    }
  }

  public abstract XcapCapsDocument getXcapCapsDocument();
}
