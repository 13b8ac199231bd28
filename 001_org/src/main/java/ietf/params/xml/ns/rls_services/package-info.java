/**
 * Puts every class in this package in the rls-services namespace, with child elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:rls-services", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.rls_services;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
