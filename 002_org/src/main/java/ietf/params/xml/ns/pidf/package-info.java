/**
 * Local elements are qualified too, so all share the PIDF namespace.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:pidf", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.pidf;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
