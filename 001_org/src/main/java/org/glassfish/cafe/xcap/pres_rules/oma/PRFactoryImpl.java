/*
 * Creates presence-rules documents for a user, each addressed by a new selector built from the
 * given identifier.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRFactory;

public final class PRFactoryImpl
        extends PRFactory {

    public PRFactoryImpl() {
    }

    @Override
    public PRDocument createPRDocument(String anXui) {
        return new PRDocumentImpl(new PRDocumentSelector(anXui));
    }
}
