/*
 * Binds one list entry: an optional display-name, the required uri, and other elements and
 * attributes, which are kept so that reading and then writing the entry does not drop them.
 */
package ietf.params.xml.ns.resource_lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for entryType complex type: an optional display-name, the required uri
 * attribute, and any other elements and attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entryType", propOrder = {
    "displayName",
    "any"
})
public class EntryType {

    // Uses the nested DisplayName, an anonymous type extending DisplayNameType, so value and
    // xml:lang work as in any display name.
    @XmlElement(name = "display-name")
    protected EntryType.DisplayName displayName;
    // Unknown elements stay DOM elements and bound ones become objects; the list is created on the
    // first getAny call.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // anyURI kept as a String, so its syntax is not checked here.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    // Created with the object, unlike the lazy list, so getOtherAttributes never returns null;
    // callers edit the returned map, keyed by QName, to add or drop attributes.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public EntryType.DisplayName getDisplayName() {
        return displayName;
    }

    public void setDisplayName(EntryType.DisplayName value) {
        this.displayName = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

    /**
     * <p>Java class for the display-name of an entry, a display-nameType of its own.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DisplayName
        extends DisplayNameType
    {
    }
}
