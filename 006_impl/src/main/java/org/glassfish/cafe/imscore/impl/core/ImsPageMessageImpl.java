/*
 * Drives one SIP MESSAGE exchange, in either direction, through a small state machine. On the
 * sending side, the first constructor stores the two user ids, and send builds a MESSAGE from them
 * and moves from INITIAL to SENDING. The success and error response handlers then move to RECEIVED
 * or FAILED and notify the listener. On the receiving side, the request-based constructor starts
 * in SENDING, and received or reject answers the stored request, invalidates the application
 * session and moves to RECEIVED or FAILED. The content getters read the stored request's first
 * body part and work only in RECEIVED.
 */
package org.glassfish.cafe.imscore.impl.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.imscore.api.ImsException;
import org.glassfish.cafe.imscore.api.core.ImsMessageBodyPart;
import org.glassfish.cafe.imscore.api.core.ImsPageMessage;
import org.glassfish.cafe.imscore.api.core.ImsPageMessageListener;
import org.glassfish.cafe.imscore.impl.configuration.ServiceConfiguration;

/**
 * ImsPageMessage class provides a generic paging service that enables two parties in a communication session to exchange
 * tagged instant messages in real time.
 * <p>
 * 
 */
public class ImsPageMessageImpl extends ImsServiceMethodImpl implements
        ImsPageMessage {
    // <editor-fold defaultstate="collapsed" desc=" Data Members ">

    private static final long serialVersionUID = 5038989824193120157L;

    /**
     * MESSAGE request
     */
    private static final String METHOD_MESSAGE = "MESSAGE";

    private static final Logger logger = Logger.getLogger(ImsPageMessageImpl.class.getName());   
    
    /**
     * the ImsPageMessage state.
     */
    private ImsPageMessage.State state = ImsPageMessage.State.INITIAL;

    /**
     * the originator of the Page message.
     */
    private String fromUserId;

    /**
     * the receiver of the Page message.
     */
    private String toUserId;

    /**
     * ImsPageMessage listener
     * 
     */
	private ImsPageMessageListener listener;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Serlvet Methods ">
    // <editor-fold defaultstate="collapsed" desc=" Constructor ">

    /**
     * <p>
	 * create a new ImsPageMessage instance.
	 * 
	 * @param fromUserId
	 *            - the originator of the Page message.
	 * @param toUserId
	 *            - the receiver of the Page message.
	 * 
	 */
	public ImsPageMessageImpl(String fromUserId, String toUserId,
	        ServiceConfiguration aServiceConfiguration) {
	    super(aServiceConfiguration);
		this.fromUserId = fromUserId;
		this.toUserId = toUserId;
	}

	public ImsPageMessageImpl(SipServletRequest req,
	        ServiceConfiguration aServiceConfiguration) {
	    super(req, aServiceConfiguration);
	    // A request-based instance stands for an incoming MESSAGE waiting for an answer. It starts
	    // in SENDING, the only state in which received and reject are allowed, so send is refused
	    // for it.
	    this.state = ImsPageMessage.State.SENDING;
	}

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Public Methods ">

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#send(byte [], java.lang.String)
	 */

	public void send(byte[] content, String contentType) throws ImsException {
		// Only an INITIAL instance may send, so a second call after a successful send throws
		// IllegalStateException.
		switch (state) {
		case INITIAL:
			try {
				SipServletRequest req = createPageMessage(fromUserId,
				        toUserId);
				// A body part is built only when both content and contentType are non-null; send()
				// passes two nulls and so skips this step.
				if (content != null && contentType != null) {
					ImsMessageBodyPart bodyPart = createBodyPart();
					bodyPart.setContent(content);
					bodyPart.setHeader("Content-Type",
					        contentType);
				}
				// State becomes SENDING before sendRequest because the response handlers act only
				// in SENDING. If anything throws, the catch restores INITIAL so send can be tried
				// again.
				this.state = ImsPageMessage.State.SENDING;
				sendRequest(req);
			} catch (Exception e) {
				this.state = ImsPageMessage.State.INITIAL;
				// Wraps every failure, including a ServletParseException from createPageMessage,
				// in ImsException.
				throw new ImsException(e);
			}
			break;

		default:
			throw new IllegalStateException(
			        "Sending of message is not allowed in state: " + state);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#send()
	 */
	public void send() throws ImsException {
		send(null, null);
	}

	@Override
	protected void handleSuccessResponse(SipServletResponse resp) {
		// The base handling runs before the state transition and listener callback.
		super.handleSuccessResponse(resp);

		// A response arriving in any other state, such as a second success after RECEIVED, is only
		// logged and changes nothing.
		switch (state) {
		case SENDING:
			this.state = ImsPageMessage.State.RECEIVED;
			if (listener != null)
				listener.pageMessageDelivered(this);
			break;
		default:
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Ignoring response: " + resp);
			}
			break;
		}

	}

	@Override
	protected void handleErrorResponse(SipServletResponse resp) {
		super.handleErrorResponse(resp);
		switch (state) {
		case SENDING:
			// FAILED is final: no method of this class moves out of it, because send needs INITIAL
			// and received and reject need SENDING.
			this.state = ImsPageMessage.State.FAILED;
			if (listener != null)
				listener.pageMessageDeliveredFailed(this);
			break;
		default:
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Ignoring response: " + resp);
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#getContentAsString()
	 */
	public String getContentAsString() {
		ImsMessageBodyPart[] bparts;
		switch (state) {
		case RECEIVED:
			// Only the first body part is read and any others are ignored. A request with no parts
			// gives null instead of throwing.
			bparts = getRequest().getBodyParts();
			if (bparts == null || bparts.length == 0) {
				return null;
			}
			return bparts[0].getContentAsString();
		default:
			throw new IllegalStateException("Method not allowed in state:"
			        + state);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#getContent()
	 */
	public byte[] getContent() {
		ImsMessageBodyPart[] bparts;
		switch (state) {
		case RECEIVED:
			// Same first-part rule as getContentAsString.
			bparts = getRequest().getBodyParts();
			if (bparts == null || bparts.length == 0) {
				return null;
			}
			return bparts[0].getContent();
		default:
			throw new IllegalStateException("Method not allowed in state:"
			        + state);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#getContentType()
	 */
	public String getContentType() {
		ImsMessageBodyPart[] bparts;
		switch (state) {
		case RECEIVED:
			bparts = getRequest().getBodyParts();
			if (bparts == null || bparts.length == 0) {
				return null;
			}
			// Looks up the exact key Content-Type in the first part's headers.
			return bparts[0].getHeader("Content-Type");
		default:
			throw new IllegalStateException("Method not allowed in state:"
			        + state);
		}
	}

	public void setListener(ImsPageMessageListener listener) {
		this.listener = listener;
	}

    public ImsPageMessage.State getState() {
        return state;
    }

    // </editor-fold>

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#received()
	 */
	public void received() throws ImsException {
		SipServletResponse response;
		ImsRequestMessageImpl msg;
		switch (state) {
		case SENDING:
			// With assertions disabled, a null request passes the cast and fails at
			// msg.getRequest() with NullPointerException.
			assert (getRequest() != null);
			// The cast requires getRequest() to return an ImsRequestMessageImpl, otherwise
			// ClassCastException is thrown.
			msg = (ImsRequestMessageImpl) getRequest();
			response = msg.getRequest().createResponse(SipServletResponse.SC_OK);
			sendResponse(response);
			// The session is invalidated only after sendResponse returns. State changes last, so
			// if sendResponse throws, the state stays SENDING and the call can be repeated.
			response.getApplicationSession().invalidate();
			this.state = ImsPageMessage.State.RECEIVED;
			break;
		default:
			throw new IllegalStateException("Response not allowed in state:"
			        + state);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.glassfish.cafe.imscore.api.core.ImsPageMessage#reject(int)
	 */
	public void reject(int errorCode) throws ImsException {
		SipServletResponse response;
		ImsRequestMessageImpl msg;
		switch (state) {
		case SENDING:
			assert (getRequest() != null);
			msg = (ImsRequestMessageImpl) getRequest();
			// errorCode goes to createResponse unchecked; for example, reject(486) answers with
			// status 486.
			response = msg.getRequest().createResponse(errorCode);
			sendResponse(response);
			response.getApplicationSession().invalidate();
			this.state = ImsPageMessage.State.FAILED;
			break;
		default:
			throw new IllegalStateException("Reject not allowed in state:"
			        + state);
		}
	}

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Private Methods ">

    /**
     * <p>
     * Create InstantMessage with the input userIds..
     * </p>
     * 
     * @param from
     * @param to
     * @return SipServletRequest
     * @throws ServletParseException
     */
    private SipServletRequest createPageMessage(String from, String to)
            throws ServletParseException {
        // Builds the MESSAGE inside this object's application session, with the user id strings as
        // From and To.
        return sipFactory.createRequest(getSipApplicationSession(),
                METHOD_MESSAGE, from, to);
    }

    // </editor-fold>

    @Override
    protected String getToUserId() {
        // Null for request-based instances, since only the user-id constructor sets toUserId.
        return toUserId;
    }

}
