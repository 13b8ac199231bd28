package org.glassfish.cafe.xcap.rls;

import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;

/**
 * Factory for resource-lists documents, loaded by name by RlsFactory.getFactory.
 */
public final class RlsFactoryImpl extends RlsFactory {

    public RlsFactoryImpl() {
    }

    /**
     * A new, empty document in the users tree of xui, named file.
     */
    @Override
    public RlsDocument createDocument(String xui, String file) {
        return new RlsDocumentImpl(new RlsDocumentSelector(xui, file));
    }
}
