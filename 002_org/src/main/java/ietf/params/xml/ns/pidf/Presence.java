package ietf.params.xml.ns.pidf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The PIDF presence document of one entity. Extension elements such as a data-model person go in
 * the any list; the element itself is made by ObjectFactory.createPresence(Presence).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "presence", propOrder = {"any"})
public class Presence {

    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "entity", required = true)
    protected String entity;

    /**
     * The live list, created on first use.
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return any;
    }

    public void setEntity(String value) {
        this.entity = value;
    }
}
