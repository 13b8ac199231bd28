/*
 * Holds one XMLGregorianCalendar value with a getter and a setter.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import javax.xml.datatype.XMLGregorianCalendar;

public interface From {

  // Value 

  XMLGregorianCalendar getValue();

  void setValue(XMLGregorianCalendar aValue);
}
