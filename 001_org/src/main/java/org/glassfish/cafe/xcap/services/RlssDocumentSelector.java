/*
 * Builds the document selector for a user's rls-services document, passing the XUI and the fixed
 * document name index to the base class and reporting rls-services as the AUID.
 */
package org.glassfish.cafe.xcap.services;

import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;

/**
 * Document selector for rls-services documents.
 */
final class RlssDocumentSelector extends AbstractXcapDocumentSelector
{
    private static final String FILE = "index";

    
    /**
     * Constructor.
     */
    RlssDocumentSelector (String aXui)
    {
        super (aXui, FILE);
    }

    @Override
    public String getAuid ()
    {
        return RlssConstants.AUID;
    }
}
