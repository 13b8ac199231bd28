/*
 * A List of Entry children; each is created from an anc string and removed by instance.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

import java.util.List;

public interface ExternalList {

    public List<Entry> getEntries();
    public Entry createEntry(String anc);
    public void deleteEntry(Entry entry);
}
