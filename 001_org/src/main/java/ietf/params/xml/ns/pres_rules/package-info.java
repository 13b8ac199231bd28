/**
 * Binds this package's classes to the pres-rules namespace with qualified elements.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:pres-rules", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.pres_rules;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
