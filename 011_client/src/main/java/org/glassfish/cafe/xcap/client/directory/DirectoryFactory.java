/*
 * Abstract factory loaded by reflection from a fixed class name; each call to getDirectoryFactory
 * builds a new instance, which then returns the DirectoryDocument for a given xuid.
 */
package org.glassfish.cafe.xcap.client.directory;

import java.lang.reflect.Constructor;

import org.glassfish.cafe.xcap.client.XcapException;

public abstract class DirectoryFactory {

  public static DirectoryFactory getDirectoryFactory() throws XcapException {
    try {
      String className = "org.glassfish.cafe.xcap.directory.DirectoryFactoryImpl";
      // TODO: parametrize source for class / implementation
      Class<?> factoryClass = Class.forName(className);
      Constructor<?> cons = factoryClass.getConstructor();
      return (DirectoryFactory) cons.newInstance();
    }
    catch (Exception e) {
      // Failures to find or construct the class surface as XcapException, never as a null result.
      throw new XcapException(e);
    }
  }

  public abstract DirectoryDocument getDirectoryDocument(String aXuid);
}
