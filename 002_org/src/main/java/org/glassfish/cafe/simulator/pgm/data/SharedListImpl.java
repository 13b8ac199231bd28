/*
 * Wraps one user's RLS list document. The constructor takes the list URL as name and the optional
 * display name from the document. expand flattens the list into a set of entry URIs by resolving
 * each external anchor through a DAO and expanding that list in turn. The DAO is a static
 * reference that the first constructor to find it null fetches from ReferenceContainer, and every
 * later instance reuses it.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;
import org.glassfish.cafe.xcap.client.rls.RlsExternal;
import org.glassfish.cafe.xcap.client.rls.RlsList;

/**
 * Represents a shared list.
 *
 * A shared list can contain references to another shared list,
 * which is named (doc) an external.
 *
 */
public class SharedListImpl implements SharedList {
	/**
	 * Shared by all instances and assigned once, lazily, in the constructor.
	 */
	private static transient SharedListDao sharedListDao;

	String name; // unique-id for the doc
	String displayName;
    private RlsList doc;
	String userId;
    private final String filename;
	public String getXui() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Collects the entries of this list and, recursively, of all
	 * referenced external lists.
	 */
	public Set<String> expand() {
		// Because this is a set, a URI listed both here and in an embedded list, or in two
		// embedded lists, is returned once.
		HashSet<String> result = new HashSet<String>();
		List<RlsExternal> externals = doc.getExternals();
		for (RlsExternal rlsExternal : externals) {
			rlsExternal.getAnchor(); //External
			// The anchor is the DAO key, and the list found runs its own expand, so nested
			// externals are flattened too.
			SharedList embeddedList = sharedListDao.findByKey(rlsExternal.getAnchor());
			result.addAll(embeddedList.expand());
		}
		result.addAll(toUris(doc.getEntries()));
		return result;
	}

	private List<String> toUris(List<RlsEntry> entries) {
		List<String> result= new ArrayList<String>();
		for (RlsEntry rlsEntry : entries) {
			result.add(rlsEntry.getUri().getValue());
		}
		return result;
	}

	public SharedListImpl(String userId, String filename, RlsList doc) {
		this.userId = userId;
		this.filename = filename;
		this.doc = doc;

		this.name = doc.getUrl();
		// When the document has no display name, displayName stays null until setDisplayName is
		// called.
		if (doc.getDisplayName() != null) {
			this.displayName = doc.getDisplayName().getValue();
		}

		if (sharedListDao == null) {
			sharedListDao =
				ReferenceContainer.INSTANCE.getReference(SharedListDao.class); 		}
	}

	@Override
	public String toString() {
		String xml;
		try {
			// An XcapException from getContent is caught, and its message is printed in place of
			// the XML.
			xml = doc == null ? "NULL" : doc.getContent();
		} catch (XcapException e) {
			xml = e.getMessage();
		} 
		return "SharedList\n" +
			"name = " + name +"\n"+
			"displayname = " + displayName + "\n" +
			"doc = " + xml + "\n" +
			"userid = " + userId;
	}

    @Override
    public String getFileName() {
        return filename;
    }
}
