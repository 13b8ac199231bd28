/*
 * Maps the two registration-state texts to constants. Marshalling writes the XmlEnumValue text,
 * not the constant name.
 */
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The text of a registration-state element.
 */
@XmlType(name = "registrationType")
@XmlEnum
public enum RegistrationType {

    @XmlEnumValue("active")
    ACTIVE,
    @XmlEnumValue("terminated")
    TERMINATED
}
