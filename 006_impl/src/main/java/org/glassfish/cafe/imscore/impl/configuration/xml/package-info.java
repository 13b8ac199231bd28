/**
 * Binds this package's JAXB elements to the imsjee namespace, with element names
 * namespace-qualified.
 */
@XmlSchema(namespace = "urn:ietf:params:xml:ns:imsjee", elementFormDefault = XmlNsForm.QUALIFIED)
package org.glassfish.cafe.imscore.impl.configuration.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
