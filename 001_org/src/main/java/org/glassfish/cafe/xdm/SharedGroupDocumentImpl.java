/*
 * Shared group document for the "org.openmobilealliance.groups" application usage, built on
 * XDMDocumentImpl with the caller's XcapClient. The deleteRule method has an empty body, and
 * getRule and getRules return null.
 */
package org.glassfish.cafe.xdm;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.glassfish.cafe.xcap.client.XcapClient;

public class SharedGroupDocumentImpl extends XDMDocumentImpl implements SharedGroupDocument {
	private static final Logger logger = Logger.getLogger(SharedGroupDocumentImpl.class.getName());
	private List<SharedGroupRule> groupRules = new LinkedList<SharedGroupRule>();
	
	public SharedGroupDocumentImpl(XcapClient xcapClient) {
		super(xcapClient);
	}

	@Override
	public void deleteRule(String id) throws XDMException {
	}

	@Override
	public SharedGroupRule getRule(String ruleID) {
		return null;
	}

	@Override
	public List<SharedGroupRule> getRules() {
		return null;
	}

	@Override
	public String getAUID() {
		// The AUID is a literal string here, not a constant from XdmConstants.
		return "org.openmobilealliance.groups";
	}
}
