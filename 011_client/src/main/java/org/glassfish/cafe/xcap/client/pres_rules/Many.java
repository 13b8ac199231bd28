/*
 * Holds an optional domain attribute and a list of Except children, each created either with a
 * domain or with an id.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface Many {

  // Attribute domain

  String getDomain();

  void createDomain(String aDomain);

  void deleteDomain();

  // Sub elements exept

  List<Except> getExepts();

  Except createExceptWithDomain(String aDomain);

  Except createExceptWithId(String anId);

  void deleteExcept(Except aExcept);
}
