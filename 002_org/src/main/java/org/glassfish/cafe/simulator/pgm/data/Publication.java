package org.glassfish.cafe.simulator.pgm.data;

import java.util.Date;

import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.simulator.pgm.data.docs.PresenceDocumentAttachment;

/**
 * 
 * Publication created by PUBLISH (rfc3903).
 * 
 */
public interface Publication extends InitialRequestListener {

	/**
	 * 
	 * @return the presence document or null in case we are doing default
	 *         blocking.
	 */
	public PresenceDocumentAttachment getDoc();

	/**
	 * 
	 * @return the user this object belongs to
	 */
	public User getUser();

	/**
	 * 
	 * @return the event package
	 */
	public String getEventPackage();

	/**
	 * 
	 * @return the etag
	 */
	public String getEtag();

	/**
	 * 
	 * @return the (absolute) expires time given in the request
	 */
	public Date getExpires();

	/**
	 * stores a new presence document and expiry time and computes a new etag
	 * 
	 * @param doc
	 * @param eventExpires
	 * @return the new etag computed
	 */
	public String update(PresenceDocumentAttachment doc, Date eventExpires);

	/**
	 * 
	 * @return the from URI, needed for comparing the PUBLISH to an incoming SIP
	 *         PUBLISH
	 */

	public String getFrom();

	/**
	 * 
	 * @return true iff there is a presence document behind, or false iff there
	 *         is only default blocking
	 */

	public boolean isActive();

	/**
	 * @return true iff the request has the same from URI and event package
	 */
	public boolean matches(SipServletRequest req);

}
