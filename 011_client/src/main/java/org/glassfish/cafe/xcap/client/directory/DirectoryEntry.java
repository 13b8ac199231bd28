/*
 * Element for one directory entry: a uri attribute plus etag, last-modified time and size values.
 */
package org.glassfish.cafe.xcap.client.directory;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface DirectoryEntry extends XcapElement {

  DirectoryUri getUriAttribute();

  // Attribute etag

  String getEtag();

  // Attribute lastModified

  XMLGregorianCalendar getLastModified();

  // Attribute size

  BigInteger getSize();
}
