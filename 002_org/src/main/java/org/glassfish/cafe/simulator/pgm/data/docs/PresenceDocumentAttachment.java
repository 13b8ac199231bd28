package org.glassfish.cafe.simulator.pgm.data.docs;

/**
 * represents a general attachment in a presence document.
 * 
 * <p>
 * Example: PIDF files, RPID files.
 * 
 */
public interface PresenceDocumentAttachment {

    /** merges data of doc into myself */
    public void merge(PresenceDocumentAttachment doc);

    /**
     * Body of the attachment, read according to getContentType().
     */
    public Object getContent();

    public String getContentType();
}
