/*
 * Maps the two barring-state texts to constants. Marshalling writes the XmlEnumValue text, not the
 * constant name.
 */
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The text of a barring-state element.
 */
@XmlType(name = "barringType")
@XmlEnum
public enum BarringType {

    @XmlEnumValue("active")
    ACTIVE,
    @XmlEnumValue("terminated")
    TERMINATED
}
