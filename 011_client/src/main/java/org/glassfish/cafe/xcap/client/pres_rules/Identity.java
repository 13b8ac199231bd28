/*
 * Manages lists of One and Many children, each found, created or deleted by id; Many can also be
 * created without an id.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface Identity {

  // Sub elements one

  List<One> getOnes();

  One getOne(String anId);

  One createOne(String anId);

  void deleteOne(One aOne);

  // Sub elements many

  List<Many> getManies();

  Many getMany(String anId);

  Many createMany(String anId);

  Many createMany();

  void deleteMany(Many aMany);
}
