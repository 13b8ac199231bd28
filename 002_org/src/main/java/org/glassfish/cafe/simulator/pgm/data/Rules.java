/*
 * Decides how a presentity's subscription is handled for one xui.
 */
package org.glassfish.cafe.simulator.pgm.data;

public interface Rules {

    public RulesImpl.Action evaluate(String presentity);

    public String getXui();
}
