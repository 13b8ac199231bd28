/*
 * Abstract base for XDM documents; it only passes the XcapClient to XDMResource, so subclasses
 * gain its request helpers and status checks.
 */
package org.glassfish.cafe.xdm;

import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;

public abstract class XDMDocumentImpl extends XDMResource implements XDMDocument {
	
	private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." + XDMDocumentImpl.class.getName());

	public XDMDocumentImpl(XcapClient xcapClient) {
		super(xcapClient);
	}
}
