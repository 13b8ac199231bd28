/**
 * Local elements are qualified too, so all share the PIDF data-model namespace.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:pidf:data-model", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.pidf.data_model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
