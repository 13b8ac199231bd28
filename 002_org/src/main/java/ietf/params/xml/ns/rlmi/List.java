package ietf.params.xml.ns.rlmi;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The RLMI list document of a resource list subscription: one resource per member, with the
 * version and whether it carries full or partial state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"resource"})
@XmlRootElement(name = "list")
public class List {

    protected java.util.List<Resource> resource;
    @XmlAttribute(name = "uri", required = true)
    protected String uri;
    @XmlAttribute(name = "version", required = true)
    protected long version;
    @XmlAttribute(name = "fullState", required = true)
    protected boolean fullState;

    /**
     * The live list, created on first use.
     */
    public java.util.List<Resource> getResource() {
        if (resource == null) {
            resource = new ArrayList<Resource>();
        }
        return resource;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public void setVersion(long value) {
        this.version = value;
    }

    public void setFullState(boolean value) {
        this.fullState = value;
    }
}
