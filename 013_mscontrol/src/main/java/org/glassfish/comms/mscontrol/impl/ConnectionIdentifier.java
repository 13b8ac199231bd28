/*
 * Identifies a requested media connection by its owning session plus one key of three kinds: a
 * class type with parameters, a MediaConfig, or a Configuration. Each constructor fills the
 * session, the parameters and one key, and leaves the other keys null. equals and hashCode pick
 * their branch from whichever key is set, so two requests for the same session and key compare
 * equal. Two flags, set after construction, mark a mixer or media group request.
 */
package org.glassfish.comms.mscontrol.impl;

import java.util.Objects;

import javax.media.mscontrol.Configuration;
import javax.media.mscontrol.MediaConfig;
import javax.media.mscontrol.Parameters;
import javax.resource.spi.ConnectionRequestInfo;

public class ConnectionIdentifier implements ConnectionRequestInfo {
    private MediaSessionImpl session = null;
    private Class type = null;
    private Parameters parameters;
    private MediaConfig mediaConfig = null;
    private String id;
    private Configuration configuration = null;
    /**
     * Set through the setters after construction; neither flag takes part in equals or hashCode.
     */
    private boolean isMediaGroup;
    private boolean isMixer;

    /**
     * Type-keyed request: mediaConfig and configuration stay null, so equals and hashCode compare
     * session, type and parameters.
     */
    public ConnectionIdentifier(MediaSessionImpl session, Class t, Parameters p) {
        this.session = session;
        this.type = t;
        this.parameters = p;
    }

    /**
     * MediaConfig-keyed request: type stays null, so hashCode falls through to session,
     * mediaConfig and id.
     */
    public ConnectionIdentifier(MediaSessionImpl session, MediaConfig mediaConfig, Parameters p) {
        this.session = session;
        this.mediaConfig = mediaConfig;
        this.parameters = p;
    }

    /**
     * Configuration-keyed request: equals and hashCode use only session and configuration, and the
     * parameters are ignored.
     */
    public ConnectionIdentifier(MediaSessionImpl session, Configuration configuration, Parameters p) {
        this.session = session;
        this.configuration = configuration;
        this.parameters = p;
    }


    /**
     * The branch is chosen from the other object's fields, in this order: type with parameters,
     * then mediaConfig (with its id, which may be null), then configuration, and otherwise session
     * only. Parameters count only in the first branch.
     */
    public boolean equals(Object obj) {
        ConnectionIdentifier other = (ConnectionIdentifier) obj;
        if (other.type != null 
                && other.parameters != null) {

            return other.session.equals(session)
                    && other.type.equals(this.type)
                    && other.parameters.equals(this.parameters);
        } else if (other.mediaConfig != null) {
            return other.session.equals(session)
                    && other.mediaConfig.equals(mediaConfig)
                    && Objects.equals(other.id, id);
        } else if (other.configuration != null) {
            return other.session.equals(session) 
                    && other.configuration.equals(configuration);
        } else {
            return other.session.equals(session);
        }
    }

    /**
     * Branches on this object's own keys: type first, then configuration, otherwise session with
     * mediaConfig and id. Parts are summed, and null parts add 0 through getHCode; for example,
     * session hash 10, type hash 5 and null parameters give 15.
     */
    public int hashCode() {
        if (type != null) {
            return getHCode(session)
            + getHCode(type)
            + getHCode(parameters);
        } else if (configuration != null){
            return getHCode(session) + getHCode(configuration);
        }else {
                return getHCode(session)
                + getHCode(mediaConfig)
                + getHCode(id);
        }
    }

    /**
     * Returns 0 for null so that hashCode never dereferences a missing part.
     */
    private int getHCode(Object obj) {
        if (obj != null) {
          return obj.hashCode();
        } else {
            return 0;
          }
    }

    public Class getType() {
        return type;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getId() {
        return id;
    }

    public MediaSessionImpl getSession() {
        return this.session;
    }

    public boolean isMixer() {
        return isMixer;
    }

    public void setIsMixer(boolean isMixer) {
        this.isMixer = isMixer;
    }

    public boolean isMediaGroup() {
        return isMediaGroup;
    }

    public void setMediaGroup(boolean isMediaGroup) {
        this.isMediaGroup = isMediaGroup;
    }
}
