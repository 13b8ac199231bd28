/*
 * Binds validityType: one list of from and until elements, both holding XMLGregorianCalendar
 * values, in document order.
 */
package ietf.params.xml.ns.common_policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for validityType complex type: from and until pairs, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "validityType", propOrder = {
    "fromAndUntil"
})
public class ValidityType {

    // Both names share one value type, so a reader tells them apart by getName() on each
    // JAXBElement; list order is document order.
    @XmlElementRefs({
        @XmlElementRef(name = "from", namespace = "urn:ietf:params:xml:ns:common-policy", type = JAXBElement.class),
        @XmlElementRef(name = "until", namespace = "urn:ietf:params:xml:ns:common-policy", type = JAXBElement.class)
    })
    protected List<JAXBElement<XMLGregorianCalendar>> fromAndUntil;

    // Created on first call; add wrappers made by createValidityTypeFrom and
    // createValidityTypeUntil.
    public List<JAXBElement<XMLGregorianCalendar>> getFromAndUntil() {
        if (fromAndUntil == null) {
            fromAndUntil = new ArrayList<JAXBElement<XMLGregorianCalendar>>();
        }
        return this.fromAndUntil;
    }
}
