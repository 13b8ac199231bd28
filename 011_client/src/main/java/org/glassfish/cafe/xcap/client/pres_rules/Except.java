package org.glassfish.cafe.xcap.client.pres_rules;

/**
 * Exclusion by domain or by id; each attribute is set or deleted separately.
 */
public interface Except {

  // Attribute domain

  String getDomain();

  void setDomain(String aDomain);

  void deleteDomain();

  // Attribute id

  String getId();

  void setId(String anId);

  void deleteId();
  // todo: union of both attributes
}
