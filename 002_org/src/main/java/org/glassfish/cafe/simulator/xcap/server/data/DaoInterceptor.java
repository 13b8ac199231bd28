/*
 * Callback for one app usage, told by the document store when a document is saved or removed.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import org.glassfish.cafe.simulator.xcap.server.Selector;
import org.glassfish.cafe.xcap.client.XcapException;

public interface DaoInterceptor {
   public  void saving(Selector selector, XcapDoc xcapDoc) throws XcapException;
   public  void removing(Selector selector) throws XcapException;  
}
