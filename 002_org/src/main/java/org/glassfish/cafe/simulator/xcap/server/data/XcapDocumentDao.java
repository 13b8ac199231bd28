/*
 * Store of XCAP documents addressed by Selector, with one interceptor per app usage name told of
 * each save and remove.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import org.glassfish.cafe.simulator.xcap.server.Selector;

public interface XcapDocumentDao {
    public XcapDoc read(Selector selector) ;
    public String save(Selector selector,XcapDoc document) ;
    public void remove(Selector selector);
    public DaoInterceptor addInterceptor(String appUsage, DaoInterceptor interceptor);
    public DaoInterceptor removeInterceptor(String appUsage);
}
