/*
 * An XcapDocument whose content is reached as RlsResourceLists.
 */
package org.glassfish.cafe.xcap.client.rls;

import org.glassfish.cafe.xcap.client.XcapDocument;

public interface RlsDocument extends XcapDocument {

    public RlsResourceLists getResourceLists();

}
