/*
 * JAXB binding for the schema's emptyType; it has no content or attributes.
 */
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "emptyType")
public class EmptyType {

}
