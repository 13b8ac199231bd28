/*
 * Keeps XCAP documents in memory in a map from xui to a map from document selector to document.
 * save renews the etag, stores the document, then calls the interceptor registered for the
 * selector's app usage name. remove drops the document, drops the xui's map once it is empty, and
 * also calls the interceptor. Interceptor failures are logged and never undo the change to the
 * store.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.simulator.xcap.server.Selector;
import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapException;

public class XcapDocumentDaoImpl implements XcapDocumentDao {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER+"."+XcapDocumentDaoImpl.class.getName());
    /**
     * Outer key is the xui and inner key the document selector; remove never leaves an inner map
     * empty.
     */
    Map<String, Map<String, XcapDoc>> memoryBasedMap = new HashMap<String, Map<String, XcapDoc>>();
    Map<String,DaoInterceptor> interceptorMap = new HashMap<String,DaoInterceptor>();

    public  XcapDocumentDaoImpl() {
   
    }
    public XcapDoc read(Selector selector) {
       Map<String, XcapDoc> userdb = memoryBasedMap.get(selector.getXui());
        if (userdb != null) {
            return userdb.get(selector.getDocumentSelector());
        }
        return null;
    }

    public String save(Selector selector,XcapDoc xcapDoc) {
        if(  logger.isLoggable(Level.FINEST) ) logger.finest("saving "+xcapDoc);
        // touch runs before the put so the etag returned below is the new one, e.g. if no other
        // touch happens in between, a second save of a document gives MYETAG-1 after MYETAG-0.
        xcapDoc.touch();
        Map<String, XcapDoc> userdb = memoryBasedMap.get(selector.getXui());
        if (userdb == null) {
            userdb = new HashMap<String, XcapDoc>();
            memoryBasedMap.put(selector.getXui(), userdb);
        }
        userdb.put(selector.getDocumentSelector(), xcapDoc);
        //call interceptor
        String appUsageName = selector.getAppUsage().getName();
        DaoInterceptor interceptor= interceptorMap.get(appUsageName);
        if (interceptor != null) {
            try {
                interceptor.saving(selector,xcapDoc);
            } catch (XcapException ex) {
                logger.log(Level.WARNING, "could invoke the dao interceptor ", ex);
            }
        }
        return xcapDoc.getEtag();

    }

    public void remove(Selector selector) {
        if(  logger.isLoggable(Level.FINEST) ) logger.finest("removing "+selector );
        Map<String, XcapDoc> userdb = memoryBasedMap.get(selector.getXui());
        // With no documents for the xui nothing happens and the interceptor is not called; when a
        // map exists it is called even if this selector had no document.
        if( userdb!=null) {
            userdb.remove(selector.getDocumentSelector());
            if( userdb.isEmpty() ) {
                memoryBasedMap.remove(selector.getXui());
            }
            DaoInterceptor interceptor= interceptorMap.get(selector.getAppUsage().getName());
            if (interceptor != null) {
                try {
                    interceptor.removing(selector);
                } catch (XcapException ex) {
                    logger.log(Level.WARNING, "could invoke the dao interceptor ", ex);
                }
            }
        }
    }
    public DaoInterceptor addInterceptor(String appUsage, DaoInterceptor interceptor) {
        if(  logger.isLoggable(Level.FINEST) ) logger.finest("adding interceptor "+appUsage+" : "+interceptor );
        // Returns the interceptor previously registered for this app usage, or null; only one per
        // app usage is kept.
        return interceptorMap.put(appUsage,interceptor);
    }

    public DaoInterceptor removeInterceptor(String appUsage) {
         if(  logger.isLoggable(Level.FINEST) ) logger.finest("removing interceptor "+appUsage );
        return interceptorMap.remove(appUsage);
    }


}
