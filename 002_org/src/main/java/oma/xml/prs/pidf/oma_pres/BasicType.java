package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The basic value of a willingness: open or closed.
 */
@XmlType(name = "basicType")
@XmlEnum
public enum BasicType {

    @XmlEnumValue("open")
    OPEN,
    @XmlEnumValue("closed")
    CLOSED
}
