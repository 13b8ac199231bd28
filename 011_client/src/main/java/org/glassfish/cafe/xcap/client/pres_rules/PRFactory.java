/*
 * Abstract factory loaded by reflection from a fixed class name, returning a fresh instance per
 * call; that instance creates a PRDocument from an xuid and a uri part.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class PRFactory {

  public static PRFactory getPRFactory() throws XcapException {
    try {
      String className = "org.glassfish.cafe.xcap.pres_rules.PRFactoryImpl";
      // TODO: parametrize source for class / implementation
      Class<?> factoryClass = Class.forName(className);
      Constructor<?> cons = factoryClass.getConstructor();
      return (PRFactory) cons.newInstance();
    }
    catch (Exception e) {
      // Any reflection failure is rethrown as XcapException, so callers never get null.
      throw new XcapException(e);
    }
  }

  public abstract PRDocument createPRDocument(String anXuid, String aUriPart);
}
