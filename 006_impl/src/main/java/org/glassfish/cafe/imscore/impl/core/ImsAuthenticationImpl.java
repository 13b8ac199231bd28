/*
 * Holds a fixed authentication domain and a name and password pair that stays null until
 * credentials are set.
 */
package org.glassfish.cafe.imscore.impl.core;

import org.glassfish.cafe.imscore.api.core.ImsAuthentication;

public class ImsAuthenticationImpl implements ImsAuthentication {

    private String domain;
    private String name;
    private String password;

    /**
     * The domain is set only here; there is no setter for it.
     */
    public ImsAuthenticationImpl(String domain) {
        this.domain = domain;
    }

    /**
    * {@inheritDoc}
    */
    public String getDomain() {
        return domain;
    }

    /**
    * {@inheritDoc}
    */
    public String getName() {
        return name;
    }

    /**
    * {@inheritDoc}
    */
    public String getPassword() {
        return password;
    }

    /**
    * {@inheritDoc}
    */
    public void setCredentials(String name, String password) {
        // Name and password are replaced together; passing nulls clears both.
        this.name = name;
        this.password = password;
    }
}
