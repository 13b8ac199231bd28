package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * A single identity, plus lists of spheres and validities, each created and deleted one at a time.
 */
public interface Conditions extends XcapElement {

  Identity getIdentity();

  Identity createIdentity();

  void deleteIdentity();

  List<Sphere> getSpheres();

  Sphere createSphere(String aValue);

  void deleteSphere(Sphere aSphere);

  List<Validity> getValidities();

  /**
   * Each validity is built from a start and an end calendar value.
   */
  Validity createValidity(XMLGregorianCalendar aFrom, XMLGregorianCalendar aUntil);

  void deleteValidity(Validity aValidity);
  // todo: method union which joins from and until
  // in to an intervall
}
