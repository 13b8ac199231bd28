/*
 * Groups service-related children: an all-services marker plus lists of class, occurrence id,
 * service uri and service uri scheme entries. Each list has get, create and delete methods, and
 * the scheme entries are removed through the method named plainly delete.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface ProvideServices {

  // Sub elements all-services

  AllServices getAllServices();

  AllServices createAllServices();

  void deleteAllServices();

  // Sub elements class

  List<PRClass> getPRClasses();

  PRClass createPRClass(String aClassName);

  void deletePRClass();

  // Sub elements occurenceId

  List<OccurenceId> getOccurenceIds();

  OccurenceId createOccurenceId(String anOccurenceId);

  void deleteOccurenceId();

  // Sub elements serviceUri

  List<ServiceUri> getServiceUris();

  ServiceUri createServiceUri(String aServiceUri);

  void deleteServiceUri(ServiceUri aServiceUri);

  // Sub elements serviceUriScheme

  List<ServiceUriScheme> getServiceUriSchemes();

  ServiceUriScheme createServiceUriScheme(String aServiceUriScheme);

  void delete(ServiceUriScheme aServiceUriScheme);
}
