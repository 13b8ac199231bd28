package org.glassfish.cafe.xcap.caps;

import org.glassfish.cafe.xcap.client.caps.XcapCapsDocument;
import org.glassfish.cafe.xcap.client.caps.XcapCapsFactory;

/**
 * Factory for the xcap-caps document, loaded by name by XcapCapsFactory.getXcapCapsFactory.
 */
public final class XcapCapsFactoryImpl extends XcapCapsFactory {

    public XcapCapsFactoryImpl() {
    }

    /**
     * A new, empty xcap-caps/global/index document.
     */
    @Override
    public XcapCapsDocument getXcapCapsDocument() {
        return new XcapCapsDocumentImpl();
    }
}
