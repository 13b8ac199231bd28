/*
 * Acts as the per-application IMS core service. It builds outbound service-method objects from the
 * service configuration, turns incoming INVITE, MESSAGE, SUBSCRIBE, REFER and PUBLISH requests
 * into matching objects handed to the registered listener, and answers OPTIONS itself. It also
 * keeps the set of identities that registrations were created for, which registered consults. It
 * lazily creates one media session factory and one media session, and every media group, mixer and
 * network connection it creates shares them. The overloads taking an application session id
 * delegate to the plain factories and then bind the result to that session.
 */
package org.glassfish.cafe.imscore.impl.core;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.MediaConfigException;
import javax.media.mscontrol.MediaSession;
import javax.media.mscontrol.MediaSessionFactory;
import javax.media.mscontrol.MscontrolException;
import javax.media.mscontrol.MscontrolFactory;
import javax.media.mscontrol.mediagroup.MediaGroup;
import javax.media.mscontrol.mediagroup.MediaGroupConfig;
import javax.media.mscontrol.mixer.MediaMixer;
import javax.media.mscontrol.networkconnection.NetworkConnection;
import javax.media.mscontrol.networkconnection.NetworkConnectionConfig;
import javax.media.mscontrol.resource.ConfigSymbol;
import javax.media.mscontrol.resource.Parameters;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.servlet.sip.URI;

import org.glassfish.cafe.imscore.api.core.ImsCapabilities;
import org.glassfish.cafe.imscore.api.core.ImsCoreService;
import org.glassfish.cafe.imscore.api.core.ImsCoreServiceListener;
import org.glassfish.cafe.imscore.api.core.ImsPageMessage;
import org.glassfish.cafe.imscore.api.core.ImsPublication;
import org.glassfish.cafe.imscore.api.core.ImsReference;
import org.glassfish.cafe.imscore.api.core.ImsRegistration;
import org.glassfish.cafe.imscore.api.core.ImsServiceMethod;
import org.glassfish.cafe.imscore.api.core.ImsSession;
import org.glassfish.cafe.imscore.api.core.ImsSubscription;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaGroup;
import org.glassfish.cafe.imscore.api.core.media.mixer.ImsFramedMediaMixer;
import org.glassfish.cafe.imscore.impl.ImsServiceImpl;
import org.glassfish.cafe.imscore.impl.configuration.Configuration;
import org.glassfish.cafe.imscore.impl.configuration.MediaConfiguration;
import org.glassfish.cafe.imscore.impl.configuration.ServiceConfiguration;
import org.glassfish.cafe.imscore.impl.core.media.mediagroup.ImsFramedMediaGroupImpl;
import org.glassfish.cafe.imscore.impl.core.media.mixer.ImsFramedMediaMixerImpl;

public class ImsCoreServiceImpl extends ImsServiceImpl implements ImsCoreService {

    private static final long serialVersionUID = -36263061055289589L;
    
    private static final Logger logger = Logger.getLogger(ImsCoreServiceImpl.class.getName());

    private ImsCoreServiceListener coreServiceListener;
    /**
     * Holds the exact fromUserId strings passed to createRegistration. A duplicate adds nothing
     * and no code here removes entries, so an identity counts as registered from creation on,
     * whether or not a REGISTER ever succeeded.
     */
    private HashSet<String> registrations = new HashSet<String>();
    
    /**
     * Created on first use by getMediaSessionFactory and getMediaSession, and reused afterwards.
     */
    private MediaSessionFactory msf;

	private MediaSession mediaSession;


    /**
     * 
     * @param appId
     *            Application ID.
     * @param serviceConfiguration
     *            Service configuration.
     */
    public ImsCoreServiceImpl(String appId, ServiceConfiguration serviceConfiguration) {
        // The appId and configuration go to the base class, whose getServiceConfiguration feeds
        // every object created below.
        super.setAppId(appId);
        super.setServiceConfiguration(serviceConfiguration);
    }

    /**
     * {@inheritDoc}
     */
    public ImsPublication createPublication(String fromUserId, String toUserId, String event) {
        return new ImsPublicationImpl(fromUserId, toUserId, getServiceConfiguration(), event);
    }

    /**
     * {@inheritDoc}
     */
    public ImsRegistration createRegistration(String fromUserId) {
        // The identity is recorded before the registration object exists, so registered reports it
        // even if the returned object is never used.
        registrations.add(fromUserId);
        return new ImsRegistrationImpl(fromUserId, getServiceConfiguration());
    }

    /**
     * {@inheritDoc}
     */
    public ImsSession createSession(String from, String to) {
        return new ImsSessionImpl(from, to, getServiceConfiguration(), this);
    }

    /**
     * {@inheritDoc}
     */
    public ImsSubscription createSubscription(String from, String to, String event) {
        return new ImsSubscriptionImpl(from, to, event, getServiceConfiguration());
    }

    /**
     * {@inheritDoc}
     */
    public ImsPageMessage createPageMessage(String preferredUserId, String remotePUI) {
        return new ImsPageMessageImpl(preferredUserId, remotePUI, getServiceConfiguration());
    }

    /**
     * Logs the pair and returns null; no capabilities object is built for an outbound query here.
     */
    public ImsCapabilities createCapabilities(String fromUserId, String toUserId) {
        if (logger.isLoggable(Level.INFO)) {
            logger.info("From " + fromUserId + " To "+ toUserId);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public ImsReference createReference(String fromUserId, String toUserId, String referToUserId,
            ImsServiceMethod.Method referMethod) {
        return new ImsReferenceImpl(fromUserId, toUserId, referToUserId, referMethod, getServiceConfiguration());
    }

    /**
     * {@inheritDoc}
     */
    public void setListener(ImsCoreServiceListener listener) {
        coreServiceListener = listener;
    }

    // ---------------------------------------------------
    // Handle Initial events
    // ---------------------------------------------------

    protected void handleInvite(SipServletRequest req) {
        ImsSessionImpl sessionImpl = null;


        // Each incoming-request handler below follows the same pattern: wrap the request with the
        // service configuration, then hand the wrapper to the listener if one is set, otherwise
        // drop it.
        sessionImpl = new ImsSessionImpl(req, getServiceConfiguration(), this);

        if (coreServiceListener != null) {
            coreServiceListener.sessionInvitationReceived(this, sessionImpl);
        }
    }

    protected void handleMessage(SipServletRequest req) {

        ImsPageMessageImpl messageImpl = new ImsPageMessageImpl(req, getServiceConfiguration());
        if (coreServiceListener != null) {
            coreServiceListener.pageMessageReceived(this, messageImpl);
        }
    }

    protected void handleSubscribe(SipServletRequest req) {
        ImsSubscriptionImpl subscription = new ImsSubscriptionImpl(req, getServiceConfiguration());
        if (coreServiceListener != null) {
            coreServiceListener.subscriptionReceived(this, subscription);
        }
    }

    protected void handleRefer(SipServletRequest req) {
        ImsReferenceImpl reference = new ImsReferenceImpl(req, getServiceConfiguration());
        if (coreServiceListener != null) {
            coreServiceListener.referenceReceived(this, reference);
        }
    }

    protected void handlePublish(SipServletRequest req) {
        ImsPublicationImpl publication = new ImsPublicationImpl(req, getServiceConfiguration());
        if (coreServiceListener != null) {
            coreServiceListener.publicationReceived(this, publication);
        }
    }

    protected void handleOptions(SipServletRequest req) {
        // The capabilities object is only logged. Every incoming OPTIONS is answered here with 501
        // Not Implemented, and the listener is not notified.
        ImsCapabilitiesImpl capabilities = new ImsCapabilitiesImpl(req, getServiceConfiguration());
        if (logger.isLoggable(Level.INFO)) {
            logger.info("Capabilities: " + capabilities);
        }
        try {
            req.createResponse(SipServletResponse.SC_NOT_IMPLEMENTED).send();
        } catch (IOException e) {
            // A send failure escapes as an unchecked RuntimeException wrapping the IOException.
            throw new RuntimeException(e);
        }
    }

    public MediaSessionFactory getMediaSessionFactory() throws MscontrolException {
		if (msf == null) {
			// The media path comes from the global Configuration singleton, not from this
			// service's own configuration.
			MediaConfiguration mediaConfig = Configuration.getInstance().getMediaConfiguration();
			String mediaPathName = mediaConfig.getPathName();
			// A null or empty path throws RuntimeException and leaves msf null, so each later call
			// re-reads the configuration and checks again.
			if (mediaPathName == null || mediaPathName.length() == 0) {
				throw new RuntimeException(
						"Media path has not been configured. Please check your confguration.");
			}
			MscontrolFactory mscontrolFactory = MscontrolFactory.getInstance();
			mscontrolFactory.setPathName(mediaPathName);
			msf = mscontrolFactory
					.createMediaSessionFactory(new Properties());
		}
		return msf;
	}

	@Override
	public MediaGroup createMediaGroup(ConfigSymbol<MediaGroupConfig> configSpec)
    	throws MscontrolException, MediaConfigException {
		// Uses the shared session, creating it and the factory on first call; a factory failure
		// propagates as MscontrolException or RuntimeException.
		MediaSession session = getMediaSession();
		return (MediaGroup) session.createContainer(
				configSpec);
	}
	
	public MediaMixer createMediaMixer(Parameters params)
    		throws MscontrolException {
		MediaSession session = getMediaSession();
		// Mixers come from the same shared session as media groups and network connections.
		return (MediaMixer) session.createContainer(MediaMixer.class, params);
	}

	@Override
	public MediaSession getMediaSession() throws MscontrolException {
		// There is one media session per service instance: after the first call, every caller gets
		// the same object.
		if (mediaSession == null) {
			MediaSessionFactory factory = getMediaSessionFactory();
			mediaSession = factory.createMediaSession();
		}
		return mediaSession;
	}

	@Override
	public NetworkConnection createNetworkConnection()
			throws MediaConfigException, MscontrolException {
		MediaSession session = getMediaSession();
		// Network connections always use the basic configuration symbol; callers cannot pick
		// another.
		return (NetworkConnection) session
				.createContainer(NetworkConnectionConfig.c_Basic);
	}

	@Override
	public ImsFramedMediaGroup createFramedMediaGroup() {
		// Framed groups and mixers are built directly, without touching the media session or its
		// factory.
		return new ImsFramedMediaGroupImpl();
	}
	
	@Override
	public ImsFramedMediaMixer createFramedMediaMixer() {
		return new ImsFramedMediaMixerImpl();
	}

	@Override
	public boolean registered(URI uri) {
        if (logger.isLoggable(Level.INFO)) {
            logger.info("Checking registration for: " + uri);
        }
        
        // Matches by exact string: the URI's toString must equal a fromUserId given to
        // createRegistration. The same identity written differently, for example with other
        // parameter text, is not found, and a null uri throws NullPointerException.
        return registrations.contains(uri.toString());
	}

	@Override
	public ImsCapabilities createCapabilities(String sasId,
			String fromUserId, String toUserId) {
		// Because of the null check, this overload returns null without binding any application
		// session when the plain factory yields no object.
		ImsCapabilities result = this.createCapabilities(fromUserId, toUserId);
		// createCapabilities(String, String) currently returns null
		if (result != null) {
			result.setApplicationSession(sasId);
		}
		return result;
	}

	@Override
	public ImsPageMessage createPageMessage(String sasId,
			String fromUserId, String toUserId) {
		ImsPageMessage result = this.createPageMessage(fromUserId, toUserId);
		// Each sasId overload below builds through the plain factory first, then binds the object
		// to the application session with that id. The plain factories here always return a new
		// object, so these overloads do not check for null.
		result.setApplicationSession(sasId);
		return result;
	}

	@Override
	public ImsPublication createPublication(String sasId,
			String fromUserId, String toUserId, String event) {
		ImsPublication result = this.createPublication(fromUserId, toUserId, event);
		result.setApplicationSession(sasId);
		return result;
	}

	@Override
	public ImsReference createReference(String sasId,
			String fromUserId, String toUserId, String referToUserId,
			ImsServiceMethod.Method referMethod) {
		ImsReference result = this.createReference(fromUserId, toUserId, referToUserId, referMethod);
		result.setApplicationSession(sasId);
		return result;
	}

	@Override
	public ImsRegistration createRegistration(String sasId,
			String fromUserId) {
		ImsRegistration result = this.createRegistration(fromUserId);
		// For registrations, the identity is already recorded in registrations before the session
		// id is bound.
		result.setApplicationSession(sasId);
		return result;
	}

	@Override
	public ImsSession createSession(String sasId, String fromUserId,
			String toUserId) {
		ImsSession result = this.createSession(fromUserId, toUserId);
		result.setApplicationSession(sasId);
		return result;
	}

	@Override
	public ImsSubscription createSubscription(String sasId, String fromUserId,
			String toUserId, String event) {
		ImsSubscription result = this.createSubscription(fromUserId, toUserId, event);
		result.setApplicationSession(sasId);
		return result;
	}
}
