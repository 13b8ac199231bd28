/*
 * Binds the OMA overriding-willingness element. Its only content is a basic child holding the open
 * or closed text of BasicType.
 */
package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The overriding-willingness of a person; CLOSED blocks politely.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"basic"})
@XmlRootElement(name = "overriding-willingness")
public class OverridingWillingness {

    // While this is null, the basic child is left out when the element is marshalled.
    protected BasicType basic;

    public void setBasic(BasicType value) {
        this.basic = value;
    }
}
