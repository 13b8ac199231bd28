/*
 * Holds a single anc string, with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

public interface Entry {
    public String getAnc();
    public void setAnc(String anc);
}
