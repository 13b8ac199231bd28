/*
 * Picks the pres-rules document of one user under the OMA application usage.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;

public final class PRDocumentSelector
        extends AbstractXcapDocumentSelector
{

    public PRDocumentSelector(String xui)
    {
        // Passes the user identifier and the fixed document name pres-rules.
        super(xui, "pres-rules");
    }

    @Override
    public String getAuid()
    {
        return "org.openmobilealliance.pres-rules";
    }
}
