/*
 * Creates a new rls-services document for a given XUI, pairing it with its own selector for the
 * document named index; the document starts with an empty root.
 */
package org.glassfish.cafe.xcap.services;

import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssFactory;

/**
 * Factory for rls-services documents.
 */
public final class RlssFactoryImpl extends RlssFactory
{
    public RlssFactoryImpl () {
    }

    @Override
    public RlssDocument createDocument (String aXui) 
    {
       return new RlssDocumentImpl (new RlssDocumentSelector (aXui));
    }

}
