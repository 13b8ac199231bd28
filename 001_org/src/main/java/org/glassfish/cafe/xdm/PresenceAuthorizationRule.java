package org.glassfish.cafe.xdm;

/**
 * A rule of a presence authorization document, with what it does to a subscription.
 */
public interface PresenceAuthorizationRule extends Rule {

    enum Action {
        ALLOW, BLOCK, CONFIRM, POLITE_BLOCK
    }

    Action getAction();

    void setAction(Action value);
}
