package org.glassfish.cafe.xdm;

import java.util.List;

/**
 * The identity condition of a rule: single users and whole domains, with exceptions.
 */
public interface RuleIdentity {

    List<String> getIdentityList();

    void addSingleEntity(String id);

    void addSingleEntity(List<String> ids);

    void setMany(String domain);

    void addExceptEntity(String id);

    void addExceptDomain(String aDomain);
}
