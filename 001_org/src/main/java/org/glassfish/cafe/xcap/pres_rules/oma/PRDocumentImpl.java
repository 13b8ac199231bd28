/*
 * Represents a whole OMA presence-rules document addressed by its selector, with a single rule set
 * as its root. Content is read and written entirely through that rule set, with an XML declaration
 * added in front on output.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.RuleSet;
import org.glassfish.cafe.xcap.pres_rules.PRConstants;

public final class PRDocumentImpl
        extends AbstractXcapDocument
        implements PRDocument {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + PRDocumentImpl.class.getName());

    /**
     * Created with this document as parent, so the rule set and its children can reach the
     * document's namespace-to-prefix map.
     */
    private RuleSet itsRuleSet = new RuleSetImpl(this);

    /** Creates a new instance of PRDocumentImpl */
    public PRDocumentImpl(XcapDocumentSelector aDocumentSelector) {
        super(aDocumentSelector);
        setNamespace2PrefixMap(PRConstants.NS2PREFIX);
    }

    /**
     * The XML declaration is added here, since the rule set's content is only the root element.
     */
    public String getContent() throws XcapException {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + itsRuleSet.getContent();
    }

    public void setContent(String anXml) throws XcapException {
        // A new rule set is built before parsing, so content from an earlier document is never
        // merged with the new content.
        itsRuleSet = new RuleSetImpl(this);
        itsRuleSet.setContent(anXml);
    }

    public String getContentType() {
        return "application/auth-policy+xml";
    }

    public RuleSet getRuleSet() {
        return itsRuleSet;
    }
}
