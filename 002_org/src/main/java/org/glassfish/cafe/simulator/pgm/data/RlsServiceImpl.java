/*
 * Serves one resource-list (RLS) service URI. It expands the service's shared list into the set of
 * user URIs, which is recomputed on each SUBSCRIBE and on refresh. A SUBSCRIBE creates an
 * IncomingSubscriptionImpl that is given this service and handles the request. refresh sends an
 * OPTIONS addressed to the service URI with a route back to this application; the resulting
 * OPTIONS reloads the document through RlsServiceDao. If the service no longer exists, that
 * OPTIONS terminates every subscriber and removes the handler from the session. Otherwise it
 * re-expands the users and asks each subscriber to refresh. Both DAOs are static, looked up once
 * on first construction and shared by all instances.
 */
package org.glassfish.cafe.simulator.pgm.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.pgm.server.Constants;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.util.RouteHelper;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;

/**
 * Implementation of RlsService. On an OPTIONS request the document is reloaded
 * from RlsServiceDao.findByServiceUrl.
 * 
 */
public class RlsServiceImpl implements RlsService {

	private static final Logger logger = Logger.getLogger(RlsServiceImpl.class
			.getName());

	@SuppressWarnings("unused")
	int id;

	// OK: it is a String, but this is what we need for lookup
	String serviceId;

	/**
	 * Changed only through addIncoming and removeIncoming; getIncomingSubscriptions hands out a
	 * read-only view of it.
	 */
	Set<IncomingSubscription> incomingSubscriptions = new HashSet<IncomingSubscription>();

	String xui;

	protected RlssService doc;

	/**
	 * May be null when the document has no resource list or the referenced shared list is not
	 * found; expand returns null in both cases.
	 */
	private transient Set<String> users;

	private static transient SharedListDao sharedListDao;
	private static transient RlsServiceDao rlsServiceDao;

	private final String fileName;

	/**
	 * 
	 * @param doc
	 *            content is interpreted
	 * @param xui
	 * @param fileName
	 */
	public RlsServiceImpl(RlssService doc, String xui, String fileName) {

		// Only xui is checked here. The service id is read from doc below, so doc must be non-null
		// as well.
		if (xui == null) {
			throw new IllegalArgumentException("paramters can not be null");
		}

		if (sharedListDao == null) {
			sharedListDao = ReferenceContainer.INSTANCE
					.getReference(SharedListDao.class);
		}
		
		if (rlsServiceDao == null) {
			rlsServiceDao = ReferenceContainer.INSTANCE
				.getReference(RlsServiceDao.class);
		}
		
		this.doc = doc;

		this.xui = xui;

		this.fileName = fileName;

		serviceId = doc.getUri();

		// Expanded once here; handleInitialRequest expands again so a new or refreshed subscriber
		// sees the current list.
		users = expand();
	}

	public int getId() {
		return id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public Set<IncomingSubscription> getIncomingSubscriptions() {
		return Collections.unmodifiableSet(incomingSubscriptions);
	}

	public String getXui() {
		return xui;
	}

	private Set<String> expand() {
		if (doc.getResourceList() != null) {

			String key = doc.getResourceList().getUri();

			// The greedy pattern removes everything up to and including the last occurrence of the
			// marker: "a/PresenceAndGroupManagementSimulator/b" becomes "/b", the key used to look
			// up the shared list.
			String lastpart = key.replaceFirst(".*PresenceAndGroupManagementSimulator", "");

			SharedList sharedlist = sharedListDao.findByKey(lastpart);

			if (sharedlist == null) {
				logger.warning("could not find list " + lastpart + " in set "
						+ sharedListDao);
				return null;
			}

			return sharedlist.expand();
		}
		// getContent may itself throw, so the warning is logged a second way with the exception in
		// that case.
		try {
			logger.log(Level.WARNING, "no correct shared list found in doc "
					+ doc.getContent());
		} catch (XcapException e) {
			logger.log(Level.WARNING, "no correct shared list found in doc ", e);
		}
		return null;
	}

	public void handleInitialRequest(SipServletRequest req) throws IOException {

		if (req.getMethod().equals("SUBSCRIBE")) {
			users = expand();
			// The new handler is built with this service and the request, then handles that same
			// request itself.
			IncomingSubscription handler = new IncomingSubscriptionImpl(this,
					req);
			handler.handleInitialRequest(req);
		} else if (req.getMethod().equals("OPTIONS")) {

			// look up the current state of this service by its service url
			RlsServiceImpl result = (RlsServiceImpl) rlsServiceDao
					.findByServiceUrl(serviceId);

			// service is gone: terminate all subscriptions (a copy, as each leaves the set), and
			// forget this handler, so its URI is looked up again as any other
			if (result == null) {
				for (IncomingSubscription sub : new ArrayList<IncomingSubscription>(incomingSubscriptions)) {
					sub.terminate();
				}
				req.getApplicationSession().removeAttribute(Constants.PRESENCE_HANDLER);
			}

			else {
				// take over the current document and refresh the subscribers
				doc = result.doc;
				// With no subscribers nothing is re-expanded; the next SUBSCRIBE expands with the
				// new document anyway.
				if (incomingSubscriptions.size() != 0) {
					users = expand();

					for (IncomingSubscription sub : incomingSubscriptions) {
						sub.refreshUsers();
					}
				}

			}
			// answered like a user's refresh, so the sender's transaction ends
			req.createResponse(200).send();
		} else {
			req.createResponse(SipServletResponse.SC_METHOD_NOT_ALLOWED).send();
		}

	}

	public Set<String> getUsers() {
		return users;
	}

	@Override
	public String toString() {
		String xml = null;
		try {
			// A document whose content cannot be read shows the exception message in its place.
			xml = doc == null ? "NULL" : doc.getContent();
		} catch (XcapException e) {
			xml = e.getMessage();
		}

		return "RlsService:\n" + "id = " + id + "serviceID = " + serviceId
				+ "nrOfGroupSubs = "
				+ (incomingSubscriptions == null ? "NULL" : incomingSubscriptions.size()) + "xui = "
				+ xui + "doc = " + xml;
	}

	public String getFileName() {
		return fileName;
	}

	public void refresh() {

		try {

			// A fresh application session is created so the OPTIONS starts a new dialog, separate
			// from any subscriber's session.
			SipFactory sf = ReferenceContainer.INSTANCE.getReference(SipFactory.class);

			SipApplicationSession sas = sf.createApplicationSession();

			// OPTIONS to the service itself, handled in handleInitialRequest
			SipServletRequest options = sf.createRequest(sas, "OPTIONS",
					AddressUtil.sippify(serviceId), AddressUtil
							.sippify(serviceId));

			// route the request back to this application
			RouteHelper.addRouteBack(options);

			options.send();

		} catch (IOException e) {
			// Send failures are only logged, so refresh never reports a failure to the caller.
			logger.log(Level.WARNING, "could not send refresh ", e);

			e.printStackTrace();
		} catch (ServletParseException e) {

			logger.log(Level.WARNING, "could not send refresh ", e);
		}
	}

	public void addIncoming(IncomingSubscription sub) {
		incomingSubscriptions.add(sub);
	}

	public void removeIncoming(IncomingSubscription sub) {
		incomingSubscriptions.remove(sub);
	}

}
