/*
 * Extends the base presence-rules Conditions with three optional children: external list, other
 * identity and anonymous request. Each is managed through a get, create and delete trio, and none
 * of the creators takes an argument.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

public interface Conditions extends org.glassfish.cafe.xcap.client.pres_rules.Conditions {
    // <external-list>
    public ExternalList getExternalList();
    public ExternalList createExternalList();
    public void deleteExternalList();
    
    // XXX - <others>
    // <other-identity>
    public OtherIdentity getOtherIdentity();
    public OtherIdentity createOtherIdentity();
    public void deleteOtherIdentity();
    
    // <anonymous-request>
    public AnonymousRequest getAnonymousRequest();
    public AnonymousRequest createAnonymousRequest();
    public void deleteAnonymousRequest();
}
