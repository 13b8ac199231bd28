package org.glassfish.cafe.xcap.pres_rules;

import org.glassfish.cafe.xcap.client.pres_rules.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.PRFactory;

public final class PRFactoryImpl extends PRFactory {
    /**
     * Creates a new {@link PRDocument} for the specified XUI and file.
     */
    public PRDocument createPRDocument(String anXui, String aFile) {
        // Each call builds a new, independent document. Nothing is cached per XUI or file.
        return new PRDocumentImpl(new PRDocumentSelector(anXui, aFile));
    }
}
