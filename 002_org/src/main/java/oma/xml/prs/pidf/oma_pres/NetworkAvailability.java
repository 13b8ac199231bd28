package oma.xml.prs.pidf.oma_pres;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The network-availability element and its network entries. The simulator only creates them
 * empty, so they have no content here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "network-availability")
public class NetworkAvailability {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Network {

    }
}
