/*
 * Root object for an appusages document: a list of nodeuri elements, each pairing a uri with an
 * auid attribute. Entries are added through the live list that getNodeuri returns; it is created
 * empty on first call.
 */
package oma.xml.xdm.resource_list.oma_appusage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nodeuri"
})
@XmlRootElement(name = "appusages")
public class Appusages {

    protected List<Nodeuri> nodeuri;

    public List<Nodeuri> getNodeuri() {
        if (nodeuri == null) {
            nodeuri = new ArrayList<Nodeuri>();
        }
        return this.nodeuri;
    }

    // Attribute-only element; the empty type name makes the type anonymous, defined inline under
    // appusages.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Nodeuri {

        /**
         * Both attributes are marked required for the schema, but the setters accept null and
         * nothing here enforces it.
         */
        @XmlAttribute(required = true)
        @XmlSchemaType(name = "anyURI")
        protected String uri;
        @XmlAttribute(required = true)
        protected String auid;

        public String getUri() {
            return uri;
        }

        public void setUri(String value) {
            this.uri = value;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String value) {
            this.auid = value;
        }

    }

}
