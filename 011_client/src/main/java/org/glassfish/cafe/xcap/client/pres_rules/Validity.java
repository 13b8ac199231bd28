/*
 * Pairs a From and an Until, both exposed here only through getters.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

public interface Validity {

    public From getFrom();

    public Until getUntil();
}
