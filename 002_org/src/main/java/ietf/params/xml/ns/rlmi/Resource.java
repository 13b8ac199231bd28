package ietf.params.xml.ns.rlmi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One member of an RLMI list, with the instances of its subscription.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"instance"})
@XmlRootElement(name = "resource")
public class Resource {

    protected List<Instance> instance;
    @XmlAttribute(name = "uri", required = true)
    protected String uri;

    /**
     * The live list, created on first use.
     */
    public List<Instance> getInstance() {
        if (instance == null) {
            instance = new ArrayList<Instance>();
        }
        return instance;
    }

    public void setUri(String value) {
        this.uri = value;
    }
}
