/*
 * Groups person-related children: an all-persons marker plus lists of class and occurrence id
 * entries, each with create and delete operations.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface ProvidePersons {

  // Sub element all-persons

  AllPersons getAllPersons();

  AllPersons createAllPersons();

  void deleteAllPersons();

  // Sub elements class

  List<PRClass> getPRClasses();

  PRClass createPRClass(String aClassName);

  void deletePRClass();

  // Sub element occurenceId

  List<OccurenceId> getOccurenceIds();

  OccurenceId createOccurenceId(String anOccurenceId);

  void deleteOccurenceId();
}
