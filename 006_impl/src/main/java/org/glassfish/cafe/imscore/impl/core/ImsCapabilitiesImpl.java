/*
 * Runs one SIP OPTIONS capability query through the states INITIAL, PENDING and TERMINATED, on top
 * of the service-method base class that sends requests and dispatches responses. An outbound query
 * starts INITIAL, and queryCapabilities builds and sends the OPTIONS and moves to PENDING. An
 * object built from an incoming OPTIONS starts directly in PENDING. The base class calls
 * handleSuccessResponse or handleErrorResponse, which end the query and notify the listener. After
 * that, the Contact and Allow headers of the answer can be read, but only when the base class
 * reports an APPLICATION origin.
 */
package org.glassfish.cafe.imscore.impl.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;

import org.glassfish.cafe.imscore.api.ImsException;
import org.glassfish.cafe.imscore.api.core.ImsCapabilities;
import org.glassfish.cafe.imscore.api.core.ImsCapabilitiesListener;
import org.glassfish.cafe.imscore.api.core.ImsServiceMethod;
import org.glassfish.cafe.imscore.impl.configuration.ServiceConfiguration;

/**
 * Capability query based on an OPTIONS request.
 * 
 * <p>While PENDING, a success response notifies
 * {@code capabilityQueryDelivered} and an error response notifies
 * {@code capabilityQueryDeliveryFailed}; both move the state to TERMINATED.
 */
public class ImsCapabilitiesImpl extends ImsServiceMethodImpl implements ImsCapabilities {

    private static final long serialVersionUID = -6507125737167109841L;
    private static final Logger logger = Logger.getLogger(ImsCapabilitiesImpl.class.getName());

    private static final String METHOD_OPTIONS = "OPTIONS";

    private ImsCapabilitiesListener listener;
    /**
     * Every instance starts INITIAL here; the inbound constructor overrides it to PENDING.
     */
    private ImsCapabilities.State state = ImsCapabilities.State.INITIAL;

    private String fromUserId;
    private String toUserId;

    /**
    * Initial invoked outbound
    */
    public ImsCapabilitiesImpl(ServiceConfiguration serviceConfiguration, String fromUserId, String toUserId) {
        super(serviceConfiguration);
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    /**
     * Created from an incoming OPTIONS request.
     * 
     * @param request
     * @param serviceConfiguration
     */
    public ImsCapabilitiesImpl(SipServletRequest request, ServiceConfiguration serviceConfiguration) {
        // fromUserId and toUserId are left null here, so getToUserId returns null for an inbound
        // query.
        super(request, serviceConfiguration);
        state = ImsCapabilities.State.PENDING;
    }

    // ---------------------------------------------------
    // OPTIONS public interface
    // ---------------------------------------------------

    public String[] getRemoteUserIdentities() {
        // Without an APPLICATION origin this answers null whatever the state.
        if (!hasOrigin(ImsServiceMethodImpl.Origin.APPLICATION)) {
            return null;
        }

        // Only TERMINATED has a response to read; INITIAL and PENDING throw IllegalStateException.
        switch (state) {
        case TERMINATED:
            return getResponse().getHeader("Contact");
        default:
            throw new IllegalStateException("getServiceMethods not allowed in state: " + state);
        }
    }

    public ImsCapabilities.State getState() {
        return state;
    }

    /**
     * 
     * @param sdpInRequest
     */
    public void queryCapabilities(boolean sdpInRequest) throws ImsException {

        if (logger.isLoggable(Level.FINER)) {
            logger.finer("queryCapabilities in state:" + state);
        }

        // A query can be sent once: any state other than INITIAL, including a finished query,
        // throws IllegalStateException.
        switch (state) {
        case INITIAL:
            SipServletRequest req;
            try {
                req = createOptions(fromUserId, toUserId);
                // PENDING is set before sending because the response handlers act only in PENDING.
                // If createOptions fails, the state stays INITIAL and the parse error becomes an
                // ImsException carrying only its message.
                state = ImsCapabilities.State.PENDING;
                sendRequest(req, sdpInRequest);
            } catch (ServletParseException e) {
                throw new ImsException(e.getMessage());
            }

            break;
        default:
            throw new IllegalStateException("queryCapabilities not allowed in state: " + state);
        }
    }

    public void setListener(ImsCapabilitiesListener listener) {
        this.listener = listener;
    }


    public ImsServiceMethod.Method[] getServiceMethods() {
        if (!hasOrigin(ImsServiceMethodImpl.Origin.APPLICATION)) {
            return null;
        }

        switch (state) {
        case TERMINATED:
            String[] allowHeaders = getResponse().getHeader("Allow");
            // Each Allow value becomes one Method, in header order, so two values give a
            // two-element array. No values give null rather than an empty array.
            if (allowHeaders.length > 0) {
                ImsServiceMethod.Method[] methods = new ImsServiceMethod.Method[allowHeaders.length];
                int i = 0;
                for (String allowHeader : allowHeaders) {
                    methods[i] = getMethod(allowHeader);
                    i++;
                }
                return methods;
            }
            return null;
        default:
            throw new IllegalStateException("getServiceMethods not allowed in state: " + state);
        }
    }

    @Override
    protected void handleSuccessResponse(final SipServletResponse resp) {

        super.handleSuccessResponse(resp);

        if (logger.isLoggable(Level.FINER)) {
            logger.finer("handleSuccessResponse in state:" + state);
        }

        // Only a response that arrives while PENDING ends the query. Responses in any other state,
        // such as a second one after TERMINATED, are ignored and cause no listener call.
        switch (state) {
        case PENDING:

            // The state becomes TERMINATED before the listener runs, so getServiceMethods and
            // getRemoteUserIdentities can be called from inside the callback.
            state = ImsCapabilities.State.TERMINATED;
            // A missing listener still ends the query; the result is then visible only through the
            // getters.
            if (listener != null) {
                listener.capabilityQueryDelivered(this);
            }
            break;
        default:
            // Just ignore it
            break;
        }
    }

    @Override
    protected void handleErrorResponse(final SipServletResponse resp) {

        super.handleErrorResponse(resp);

        if (logger.isLoggable(Level.FINER)) {
            logger.finer("handleErrorResponse in state:" + state);
        }

        // Error responses follow the same PENDING-only rule, so a failure callback never follows
        // an already delivered success.
        switch (state) {
        case PENDING:

            // As with success, the state is TERMINATED while the listener runs.
            state = ImsCapabilities.State.TERMINATED;
            if (listener != null) {
                listener.capabilityQueryDeliveryFailed(this);
            }
            break;
        default:
            // Just ignore it
            break;
        }

    }

    private SipServletRequest createOptions(String fromUserId, String toUserId) throws ServletParseException {

        // Builds the request in this method's own application session, using the from and to
        // identities as strings; a malformed identity raises ServletParseException.
        return sipFactory.createRequest(getSipApplicationSession(), METHOD_OPTIONS, fromUserId,
                toUserId);
    }

    @Override
    protected String getToUserId() {
        return toUserId;
    }

}
