/**
 * Local elements are qualified too, so all share the RLMI namespace.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:rlmi", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.rlmi;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
