package ietf.params.xml.ns.common_policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for extensibleType complex type, the content of actions and transformations:
 * elements of other namespaces only (lax).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extensibleType", propOrder = {
    "any"
})
public class ExtensibleType {

    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
