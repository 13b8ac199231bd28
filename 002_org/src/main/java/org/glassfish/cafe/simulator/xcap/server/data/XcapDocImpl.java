/*
 * Holds one XCAP document as a parsed DOM together with its etag. The constructor parses the
 * request body, choosing DomHelper's parse flag by whether a namespace is given. The etag stays
 * null until touch is called. The etag counter is static, so numbers run on across all documents
 * in the process.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletInputStream;

import org.glassfish.cafe.simulator.util.DomHelper;
import org.w3c.dom.Document;

public class XcapDocImpl implements XcapDoc {
 
    private Document doc;
    private String etag;
    /**
     * Starts at 0, and getAndIncrement is atomic, so two concurrent touch calls never get the same
     * number.
     */
    private static final AtomicLong etagNr = new AtomicLong();

    
    public XcapDocImpl(ServletInputStream inputStream,String nameSpace) {
        if( nameSpace==null)  {
            doc=DomHelper.parse(inputStream,true);
        } else {
            //TODO optimize by using a wrapper input stream
            doc=DomHelper.parse(inputStream,false);
         

        }
        // Stays null until touch; XcapDocumentDaoImpl.save calls touch before storing the
        // document.
        etag=null;
        
        
    }
    public String getEtag() {
        return etag;
    }

    public Document getDom() {
        return doc;
    }

    /**
     * Each call gives a new etag from a counter shared by all documents, so a replaced document
     * never gets an etag it or another document had before.
     */
    public void touch() {
        etag="MYETAG-" +etagNr.getAndIncrement();
    }
    public String toString() {
        // A null doc prints NULL instead of being serialized.
        return "xcapdoc : \netag = " +etag +(doc==null?"NULL":DomHelper.toString(doc));
    }
    public void reparse() {
      // Serializes the current DOM and parses it again with the flag true, replacing doc; the etag
      // is left unchanged.
      doc=DomHelper.parse(DomHelper.toString(doc),true);

    }
    class WrapperInputStream extends InputStream {

        private InputStream wrapped;
        private ByteArrayInputStream start;
        private ByteArrayInputStream stop;

        public WrapperInputStream(InputStream wrapped,String ns) {
            super();
            this.wrapped = wrapped;
            try {
                this.start = new ByteArrayInputStream(("<test xmlns=\""+ns+"\">").getBytes("UTF-8"));
                this.stop = new ByteArrayInputStream("</test>".getBytes("UTF-8"));
                
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException("could not encode", ex);
            }
        }

        @Override
        public int read() throws IOException {
            if (start != null) {
                int b = start.read();
                if (b != -1) {
                    return b;
                } else {
                    start.close();
                    start = null;
                }
            }
           
            if (wrapped != null) {
                int b = wrapped.read();
                if (b != -1) {
                    return b;
                } else {
                    wrapped.close();
                    wrapped=null;
                }
            }
            return stop.read();
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (wrapped != null) {
                wrapped.close();
            }
            if (start != null) {
                start.close();
            }
            if (stop != null) {
                stop.close();
            }
        }
    }

   
}
