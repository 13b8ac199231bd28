/*
 * Stored XCAP document: its DOM, current etag, and hooks to renew either.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import org.w3c.dom.Document;

public interface XcapDoc {
    public String getEtag();
    public Document getDom();
    public void touch();
    public void reparse();

}
