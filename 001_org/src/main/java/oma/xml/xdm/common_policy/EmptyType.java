/*
 * Maps emptyType to a class with no fields, so such an element carries nothing beyond its
 * presence.
 */
package oma.xml.xdm.common_policy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "emptyType")
public class EmptyType {

}
