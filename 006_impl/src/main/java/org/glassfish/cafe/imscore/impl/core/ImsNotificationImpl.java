package org.glassfish.cafe.imscore.impl.core;

import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.imscore.api.ImsException;
import org.glassfish.cafe.imscore.api.core.ImsNotification;
import org.glassfish.cafe.imscore.api.core.ImsServiceMethod;
import org.glassfish.cafe.imscore.impl.configuration.ServiceConfiguration;

/**
 * Sends a NOTIFY with an Event header on behalf of the service method that owns the subscription.
 */
public class ImsNotificationImpl extends ImsServiceMethodImpl implements ImsNotification {

	private static final long serialVersionUID = -4352443242344327861L;
	
	
	private String event;

	private ImsNotification.State state = ImsNotification.State.INITIATED;

	private SipServletRequest notifyRequest;
	
	private ImsServiceMethodImpl serviceMethod;
	
	/**
	 * @param serviceConfiguration
	 */
	public ImsNotificationImpl(ServiceConfiguration serviceConfiguration) {
		super(serviceConfiguration);
	}
	
	
	/**
	 * @param serviceMethod
	 * @param notifyRequest
	 * @param event
	 */
	public ImsNotificationImpl(ImsServiceMethodImpl serviceMethod,SipServletRequest notifyRequest,String event) {
		// The event is given here, so notifyEvent() can set the Event header from it.
		super(serviceMethod.getServiceConfiguration());
		this.serviceMethod=serviceMethod;
		this.event=event;
		this.notifyRequest=notifyRequest;
	}
	
	/**
	 * @param serviceMethod
	 * @param notifyRequest
	 */
	public ImsNotificationImpl(ImsServiceMethodImpl serviceMethod,SipServletRequest notifyRequest) {
		// The event stays null with this constructor.
		super(notifyRequest,serviceMethod.getServiceConfiguration());
		this.serviceMethod=serviceMethod;
		this.notifyRequest=notifyRequest;
	}

    
	/**
	 * The event type: SIP string indicating the event type
	 */
	public String getEvent() {
		return event;
	}

	/**
	 * To be used from application side, A SIP NOTIFY is sent with the given event type
	 * and the associated information
	 */
	public void notifyEvent() throws ImsException {
		// a subscription is created as a result of the server transaction, do not sendRequest a notification. 
		if(!hasOrigin(Origin.APPLICATION)) {
			return;
		}
		
		switch(state) {
		case INITIATED:
			// set event header
			addHeader("Event", event);
			// The Event header has to be added before the request is sent. The state is not
			// advanced, so it stays INITIATED.
			sendRequest(notifyRequest);
			break;
		default:
			throw new IllegalStateException("notifyEvent not allowed in state: " + state);	
		}
	}


	/* (non-Javadoc)
	 * @see org.glassfish.cafe.imscore.api.core.ImsNotification#getServiceMethod()
	 */
	public ImsServiceMethod getServiceMethod() {
		return serviceMethod;
	}


	@Override
	protected String getToUserId() {
		// The recipient comes from the owning service method. With the configuration-only
		// constructor it is null, and this throws NullPointerException.
		return serviceMethod.getRemoteUserId();
	}

}
