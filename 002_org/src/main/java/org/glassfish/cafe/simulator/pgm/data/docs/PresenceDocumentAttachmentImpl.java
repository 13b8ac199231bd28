/*
 * Holds one body of a presence document as an opaque content object plus its MIME content type. It
 * can be built empty, from explicit values, or from the body of a SIP request; merge overwrites
 * both values with another attachment's.
 */
package org.glassfish.cafe.simulator.pgm.data.docs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.SipServletRequest;

public class PresenceDocumentAttachmentImpl implements PresenceDocumentAttachment {

    /**
     * Set to false by the two filling constructors; merge does not touch it.
     */
    boolean isEmpty = true;

    private Object content;

    private String contentType;

    private static final Logger logger = Logger.getLogger(PresenceDocumentAttachmentImpl.class.getName());

    /** empty PresenceDocumentAttachmentImpl */
    public PresenceDocumentAttachmentImpl() {
        isEmpty = true;
    }

    public PresenceDocumentAttachmentImpl(Object content, String contentType) {
        this.content = content;
        this.contentType = contentType;
        isEmpty = false;
    }

    public PresenceDocumentAttachmentImpl(SipServletRequest req) {
        // build the attachment with data from request
        try {
            // Reading the body can fail with an I/O or encoding error; the failure is logged and
            // rethrown unchecked, so no half-filled object is returned.
            content = req.getContent();
            contentType = req.getContentType();
            isEmpty = false;
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.WARNING, "could not set content ", e);
            throw new RuntimeException(e);
        } catch (IOException e) {
            logger.log(Level.WARNING, "could not set content ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the other attachment's content and type wholesale, so no old value survives; a null
     * doc throws NullPointerException.
     */
    public void merge(PresenceDocumentAttachment doc) {
        content = doc.getContent();
        contentType = doc.getContentType();
    }

    public Object getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

}
