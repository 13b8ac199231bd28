package org.glassfish.cafe.xcap.client.pres_rules;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * Has an id plus conditions, actions and transformations, each created or removed on its own.
 */
public interface Rule extends XcapElement {

  // Attribute id

  String getId();

  // Sub elements conditions

  Conditions getConditions();

  Conditions createConditions();

  void removeConditions();

  // Sub elements actions

  Actions getActions();

  /**
   * An Actions element cannot be made without a sub-handling token.
   */
  Actions createActions(SubHandling.Token aToken);

  void deleteActions();

  // Sub elements transformations

  Transformations getTransformations();

  Transformations createTransformations();

  void deleteTransformations();
}
