/**
 * Puts this package's classes in the common-policy namespace with qualified elements.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:common-policy", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.common_policy;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
