/*
 * A single presence rule identified by a string id, holding optional conditions, actions and
 * transformations, each with a getter, a creator and a remover. Conditions use the extended
 * Conditions type of this package. Actions must be created with a SubHandling.Token, while the
 * other two creators take no argument.
 */
package org.glassfish.cafe.xcap.client.pres_rules.oma;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;

public interface Rule extends XcapElement {
    public String getId();
    
    public Conditions getConditions();
    public Conditions createConditions();
    public void removeConditions();
    
    public Actions getActions();
    public Actions createActions(SubHandling.Token subhandling);
    public void deleteActions();

    public Transformations getTransformations();
    public Transformations createTransformations();
    public void deleteTransformations();
}
