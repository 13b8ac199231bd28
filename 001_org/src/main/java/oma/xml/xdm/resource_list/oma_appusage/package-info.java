/**
 * Binds this package to the oma-appusage resource-list namespace, with child elements qualified.
 */
@XmlSchema(namespace = "urn:oma:xml:xdm:resource-list:oma-appusage", elementFormDefault = XmlNsForm.QUALIFIED)
package oma.xml.xdm.resource_list.oma_appusage;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
