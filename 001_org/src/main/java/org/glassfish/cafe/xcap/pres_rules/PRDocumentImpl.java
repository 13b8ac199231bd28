/*
 * Represents a pres-rules document addressed by an XCAP selector and hands its XML body to a
 * RuleSet. It adds the XML declaration and reports the MIME type from PRConstants.
 */
package org.glassfish.cafe.xcap.pres_rules;

import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.RuleSet;

public final class PRDocumentImpl extends AbstractXcapDocument
        implements PRDocument {
    private RuleSet itsRuleSet;

    public PRDocumentImpl(XcapDocumentSelector aDocumentSelector) {
        super(aDocumentSelector);
        // The rule set is given this document, and the prefix map from PRConstants is passed to
        // the base class before any content is read or written.
        itsRuleSet = new RuleSetImpl(this);
        setNamespace2PrefixMap(PRConstants.NS2PREFIX);
    }

    /**
     * @see org.glassfish.cafe.xcap.AbstractXcapDocument#getContent()
     */
    @Override
    public String getContent() throws XcapException {
        // The declaration is added here, in front of whatever text the rule set returns.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + itsRuleSet.getContent();
    }

    /**
     * @see org.glassfish.cafe.xcap.AbstractXcapDocument#setContent(String)
     */
    @Override
    public void setContent(String anXml)
            throws XcapException {
        // A fresh rule set is created before parsing so that nothing from the previous content
        // survives; if parsing throws, the old rule set is already gone.
        itsRuleSet = new RuleSetImpl(this);
        itsRuleSet.setContent(anXml);
    }

    /**
     * @see org.glassfish.cafe.xcap.AbstractXcapDocument#getContentType()
     */
    @Override
    public String getContentType() {
        return PRConstants.MIME;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.PRDocument#getRuleSet()
     */
    @Override
    public RuleSet getRuleSet() {
        return itsRuleSet;
    }
}
