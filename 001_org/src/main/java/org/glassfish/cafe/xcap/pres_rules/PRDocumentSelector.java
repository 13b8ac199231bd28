/*
 * Selects a pres-rules document by XUI and file name, and always reports the IETF AUID, never the
 * OMA one.
 */
package org.glassfish.cafe.xcap.pres_rules;

import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;

public final class PRDocumentSelector extends AbstractXcapDocumentSelector {
    public PRDocumentSelector(String xui, String aFile) {
        super(xui, aFile);
    }

    public String getAuid() {
        return PRConstants.AUID_IETF;
    }
}
