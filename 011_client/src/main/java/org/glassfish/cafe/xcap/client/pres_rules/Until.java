/*
 * Holds one XMLGregorianCalendar value for an until time, which can be read and replaced.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import javax.xml.datatype.XMLGregorianCalendar;

public interface Until {
    public XMLGregorianCalendar getValue();
    public void setValue(XMLGregorianCalendar value);
}
