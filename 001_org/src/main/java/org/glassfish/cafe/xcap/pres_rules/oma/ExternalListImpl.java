/*
 * Holds the ordered entries of an OMA external list and converts between them and the JAXB
 * ExternalList. Parsed anchors become EntryImpl objects, and toJaxb turns each back into an anchor
 * in the same order. Callers add and remove entries through createEntry and deleteEntry, and can
 * read them only through an unmodifiable view.
 */
package org.glassfish.cafe.xcap.pres_rules.oma;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oma.xml.xdm.common_policy.AnchorType;
import oma.xml.xdm.common_policy.ObjectFactory;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Entry;
import org.glassfish.cafe.xcap.client.pres_rules.oma.ExternalList;

final class ExternalListImpl implements ExternalList {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
            + ExternalListImpl.class.getName());

    /**
     * Contains only EntryImpl objects, because both init and createEntry create that type; toJaxb
     * relies on this when it casts.
     */
    private List<Entry> itsEntries = new LinkedList<Entry>();

    /**
     * Creates a new instance of ExternalListImpl
     */
    ExternalListImpl() {
    }

    ExternalListImpl(oma.xml.xdm.common_policy.ExternalList aJaxb) {
        init(aJaxb);
    }

    /**
     * Appends one entry per parsed anchor, keeping document order and keeping duplicate URIs.
     */
    private void init(oma.xml.xdm.common_policy.ExternalList aJaxb) {
        for (AnchorType entry : aJaxb.getEntry()) {
            itsEntries.add(new EntryImpl(entry.getAnc()));
        }
    }

    /**
     * The cast to EntryImpl holds because every stored entry is created within this class.
     */
    oma.xml.xdm.common_policy.ExternalList toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        oma.xml.xdm.common_policy.ExternalList result =
                objFact.createExternalList();

        for (Entry e : itsEntries) {
            result.getEntry().add(((EntryImpl) e).toJaxb());
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * The view is backed by the live list, so later create and delete calls show through it, while
     * writes through it throw UnsupportedOperationException.
     */
    public List<Entry> getEntries() {
        List<Entry> result = Collections.unmodifiableList(itsEntries);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    public Entry createEntry(String aNodeUri) {
        Entry result = new EntryImpl(aNodeUri);
        itsEntries.add(result);

        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        return result;
    }

    /**
     * Matching uses equals, which EntryImpl does not override, so only the same instance returned
     * earlier is removed. An entry that is not found is only logged.
     */
    public void deleteEntry(Entry anEntry) {
        boolean isRemoved = itsEntries.remove(anEntry);
        if (isRemoved) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("removed: " + anEntry);
            }
        } else {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("could not find the entry to remove: " +
                        anEntry);
            }
        }
    }
}
