/**
 * Binds this package to the common-policy namespace, with child elements qualified.
 */
@XmlSchema(namespace = "urn:oma:xml:xdm:common-policy", elementFormDefault = XmlNsForm.QUALIFIED)
package oma.xml.xdm.common_policy;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
