/*
 * Represents an element that carries only attributes: an anc URI plus any other attributes. The
 * other attributes are kept in a map, so they survive reading and writing the element back.
 */
package oma.xml.xdm.common_policy;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "anchorType")
public class AnchorType {

    /**
     * Optional; a null anc leaves the attribute out on output.
     */
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String anc;
    /**
     * Keyed by qualified attribute name; created with the object, and callers edit the returned
     * map directly.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getAnc() {
        return anc;
    }

    public void setAnc(String value) {
        this.anc = value;
    }

	public Map<QName, String> getOtherAttributes() {
		return otherAttributes;
	}

}
