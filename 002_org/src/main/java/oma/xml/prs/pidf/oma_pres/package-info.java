/**
 * Binds this package's elements to the oma-pres namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "urn:oma:xml:prs:pidf:oma-pres", elementFormDefault = XmlNsForm.QUALIFIED)
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
