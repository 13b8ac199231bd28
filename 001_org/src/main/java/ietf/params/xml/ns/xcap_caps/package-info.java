/**
 * Binds this package to the xcap-caps namespace, with child elements qualified.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:xcap-caps", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.xcap_caps;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
