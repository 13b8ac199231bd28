/**
 * Places this package's JAXB-bound types in one XML namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "http://sailfin-cafe.dev.java.net/schema/cafe-rest-types", elementFormDefault = XmlNsForm.QUALIFIED)
package org.glassfish.cafe.rest.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
