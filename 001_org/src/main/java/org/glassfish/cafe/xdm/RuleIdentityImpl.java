/*
 * Wraps a presence-rules identity condition. Specific ids are kept as "one" elements, and a
 * domain-wide match as a "many" element, which may carry exceptions. Every method works on the
 * shared Identity object and sends nothing itself.
 */
package org.glassfish.cafe.xdm;

import java.util.LinkedList;
import java.util.List;

import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.pres_rules.Identity;
import org.glassfish.cafe.xcap.client.pres_rules.Many;
import org.glassfish.cafe.xcap.client.pres_rules.One;

public class RuleIdentityImpl extends XDMResource implements RuleIdentity {

    private Identity identity;

    public RuleIdentityImpl(XcapClient xcapClient, Identity identity) {
        super(xcapClient);
        this.identity = identity;
    }

    public List<String> getIdentityList() {

        // Domains of the many elements come first, then ids of the one elements; a null list of
        // either kind is skipped.
        List<String> ids = new LinkedList<String>();
        List<Many> manies = identity.getManies();
        List<One> ones = identity.getOnes();
        if (manies != null) {
            for (Many many : manies) {
                ids.add(many.getDomain());
            }
        }

        if (ones != null) {
            for (One one : ones) {
                ids.add(one.getId());
            }
        }

        return ids;
    }

    public void addSingleEntity(String id) {
        identity.createOne(id);
    }

    public void addSingleEntity(List<String> ids) {
        for (String id : ids) {
            addSingleEntity(id);
        }
    }

    public void setMany(String domain) {
        // A null domain creates a many element without a domain.
        if (domain == null) {
            identity.createMany();
        } else {
            identity.createMany(domain);
        }
    }

    public void addExceptEntity(String id) {
        // Exceptions attach only to the first many element. Without one, the call does nothing.
        if (!identity.getManies().isEmpty()) { //Except make only sence after createMany or setMany
             identity.getManies().get(0).createExceptWithId(id);
        }
        
    }

    public void addExceptDomain(String aDomain) {
        // Same rule as addExceptEntity: the call needs an existing many element and affects only
        // the first one.
        if (!identity.getManies().isEmpty()) { //Except make only sence after createMany or setMany
            identity.getManies().get(0).createExceptWithDomain(aDomain);
        }
       
    }
}
