/**
 * Local elements are qualified too, so all share the xcap-directory namespace.
 */
@XmlSchema(namespace = "urn:oma:xml:xdm:xcap-directory", elementFormDefault = XmlNsForm.QUALIFIED)
package oma.xml.xdm.xcap_directory;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
