/*
 * Abstract entry point that loads its implementation by a fixed class name through reflection and
 * caches it in a static field; the returned instance then builds clients, requests and XcapRoot
 * objects.
 */
package org.glassfish.cafe.xcap.client;

import java.lang.reflect.Constructor;

public abstract class XcapFactory {

  /**
   * Cached result of getXcapFactory; stays null until a load succeeds.
   */
  private static XcapFactory instance;

  protected XcapFactory() {
  }

  public static XcapFactory getXcapFactory() {
    // Loads only while nothing is cached, so after one success every later call returns the same
    // object.
    if (instance == null) {
      String className = "org.glassfish.cafe.xcap.XcapFactoryImpl";
      // TODO: parametrize source for class / implementation
      try {
        Class<?> factoryClass = Class.forName(className);
        Constructor<?> cons = factoryClass.getConstructor();
        instance = (XcapFactory) cons.newInstance();
      }
      catch (Exception e) {
        // On any failure the trace is printed and null is returned rather than thrown, so callers
        // must check for null; the next call tries the load again.
        e.printStackTrace();
        instance = null;
      }
    }
    return instance;
  }

  public abstract XcapClient createClient(XcapRoot aXcapRoot);

  public abstract XcapRequest createRequest(XcapResource aResource, XcapRequest.Operation anOperation);

  public abstract XcapRoot createXcapRoot(String anUrl);
}
