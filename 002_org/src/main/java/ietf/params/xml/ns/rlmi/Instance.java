package ietf.params.xml.ns.rlmi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One subscription instance of an RLMI resource: its state (active, pending or terminated), the
 * reason of a termination, and the Content-ID of the body part that carries its notification.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "instance")
public class Instance {

    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "state", required = true)
    protected String state;
    @XmlAttribute(name = "reason")
    protected String reason;
    @XmlAttribute(name = "cid")
    protected String cid;

    public void setId(String value) {
        this.id = value;
    }

    public void setState(String value) {
        this.state = value;
    }

    public void setReason(String value) {
        this.reason = value;
    }

    public void setCid(String value) {
        this.cid = value;
    }
}
