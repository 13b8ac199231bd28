package org.glassfish.cafe.imscore.impl.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.imscore.api.ImsException;
import org.glassfish.cafe.imscore.api.core.ImsInformation;
import org.glassfish.cafe.imscore.api.core.ImsInformationListener;
import org.glassfish.cafe.imscore.impl.configuration.ServiceConfiguration;

/**
 * Sends a SIP INFO request to a remote user and reports the outcome to a
 * listener.
 */
public class ImsInformationImpl extends ImsServiceMethodImpl implements
        ImsInformation {
    // <editor-fold defaultstate="collapsed" desc=" Data Members ">
	private static final long serialVersionUID = -6728054243162816852L;

	private static final Logger logger = Logger.getLogger(ImsInformationImpl.class
            .getName());

    /**
     * Current state of the information exchange.
     */
    private ImsInformation.State state = ImsInformation.State.INITIATED;

    /**
     * Using to sendRequest Request <info>
     */
    private SipServletRequest infoRequest;

    /**
     * userId of the user, from which the information is sent.
     */
    private String fromUserId;

    /**
     * userId of the user, whom the information is sent.
     */
    private String toUserId;

    /**
     * ImsInformation listener to notify the application
     * 
     */
    private ImsInformationListener listener;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Serlvet Methods ">
    // <editor-fold defaultstate="collapsed" desc=" Constructor ">

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * 
     * @param <code>fromUserId</code>
     *            user id who is the information originator.
     * @param <code>toUserId</code>
     *            user id who is the information receiver.
     */
    public ImsInformationImpl(String fromUserId, String toUserId,
            ServiceConfiguration serviceConfiguration) {
        // Outgoing side: the state stays INITIATED and the INFO request is only built when
        // inform() runs.
        super(serviceConfiguration);
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    /**
     * @param serviceMethod
     * @param infoRequest
     */
    public ImsInformationImpl(ImsServiceMethodImpl serviceMethod,
            SipServletRequest infoRequest) {
        // Wraps a request that is already built, so inform() sends it as is. The user ids stay
        // null, so getToUserId() returns null.
        super(serviceMethod.getServiceConfiguration());
        this.infoRequest = infoRequest;
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * 
     * @param req
     */
    public ImsInformationImpl(SipServletRequest req,
            ServiceConfiguration serviceConfiguration) {
        // Receiving side: starting in INFORMING means inform() is always rejected for this
        // instance.
        super(req, serviceConfiguration);
        this.state = ImsInformation.State.INFORMING;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Public Methods ">

    /**
     * <p>
     * Accepting the information is not implemented yet.
     * </p>
     */
    public void accept() {
        throw new UnsupportedOperationException("Not Implemented Yet");
    }

    /**
     * <p>
     * The method informs the receiver to provide some accessory information for
     * the INFO dialogType.
     * </p>
     * 
     * @throws ImsException
     */
    public void inform() throws ImsException {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("info in state:" + state);
        }
        try {
            switch (getState()) {
            case INITIATED:
                // A request passed to the wrapping constructor is reused; one is built from the
                // user ids only when none was given.
                if (infoRequest == null) {
                    infoRequest = createInfo(fromUserId, toUserId);
                }
                // The state changes before sending. If sendRequest throws, it stays INFORMING and
                // any later inform() call is rejected.
                this.state = ImsInformation.State.INFORMING;
                sendRequest(infoRequest);
                break;
            default: {
                throw new IllegalStateException("inform not allowed in state:"
                        + state);
            }
            }
	}
        catch (Exception e) {
            // Every failure is wrapped here, including the IllegalStateException for a wrong
            // state, so callers only ever see ImsException.
            throw new ImsException("Unable to inform.", e);
	}
}

    private ImsInformation.State getState() {
        return state;
    }

    /**
     * <p>
     * The method sets listener
     * </p>
     * 
     * @param listener
     */
    public void setListener(ImsInformationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handleSuccessResponse(SipServletResponse resp) {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("Response: " + resp);
        }
        // Only a success response moves the state on. The listener is optional and may be null.
        this.state = ImsInformation.State.INFORMED;
        if (listener != null)
            listener.informationDelivered(this);
    }

    @Override
    protected void handleErrorResponse(SipServletResponse resp) {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("Response: " + resp);
        }
        // An error response notifies the listener but leaves the state at INFORMING.
        if (listener != null)
            listener.informationDeliveredFailed(this);
    }

    // </editor-fold>

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Private Methods ">
    /**
     * <p>
     * The method create and Information with the input userIds
     * </p>
     * 
     * @param from
     * @param to
     * @return SipServletRequest
     * @throws ServletParseException
     */
    private SipServletRequest createInfo(String from, String to)
            throws ServletParseException {

        // The request is created in this object's application session, so its responses come back
        // to this instance.
        return sipFactory.createRequest(
                getSipApplicationSession(), "INFO", from, to);
    }

    @Override
    protected String getToUserId() {
        return toUserId;
    }
}
