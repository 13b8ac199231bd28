/*
 * Factory that turns an XCAP root string into an XDMService; each call builds a new XdmServiceImpl
 * and with it a new XcapClient.
 */
package org.glassfish.cafe.xdm;

import java.util.logging.Logger;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.XcapClient;

/**
 * Implementation of the XDM factory. Creates XdmService instances.
 */
public class XdmFactoryImpl extends XdmFactory {
	
	private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "." + XdmFactoryImpl.class.getName());
	
	private XcapClient xcapClient;
	
	@Override
	public XDMService createXdmService(String xcapRoot) {
		// No caching: two calls with the same root give two independent services.
		return new XdmServiceImpl(xcapRoot);
	}
}
