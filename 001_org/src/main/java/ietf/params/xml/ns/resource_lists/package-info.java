/**
 * Qualified form puts every local element declared in this package into the resource-lists
 * namespace.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:resource-lists", elementFormDefault = XmlNsForm.QUALIFIED)
package ietf.params.xml.ns.resource_lists;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
