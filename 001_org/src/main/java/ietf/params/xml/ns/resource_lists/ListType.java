package ietf.params.xml.ns.resource_lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oma.xml.xdm.resource_list.oma_appusage.Appusages;

/**
 * <p>Java class for listType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listType", propOrder = {
    "displayName",
    "appusages",
    "listOrExternalOrEntry",
    "any"
})
@XmlSeeAlso({
    // Registers the nested List subclass so the JAXB context knows it when nested list elements
    // are read or written.
    ListType.List.class
})
public class ListType {

    // Optional; null when the list has no display-name child.
    @XmlElement(name = "display-name")
    protected DisplayNameType displayName;
    // Lives in a different namespace from the rest of listType, and the schema requires it before
    // any entries.
    @XmlElement(namespace = "urn:oma:xml:xdm:resource-list:oma-appusage", required = true)
    protected Appusages appusages;
    // One mixed list keeps entries, nested lists and externals in document order, and the element
    // name picks the class for each item. Fields spell out java.util.List because the nested class
    // List hides that simple name.
    @XmlElements({
        @XmlElement(name = "entry-ref", type = EntryRefType.class),
        @XmlElement(name = "entry", type = EntryType.class),
        @XmlElement(name = "list", type = List.class),
        @XmlElement(name = "external", type = ExternalType.class)
    })
    protected java.util.List<Object> listOrExternalOrEntry;
    // Unknown child elements after the entries end up here; lax binds known ones to their classes
    // and leaves others as DOM elements.
    @XmlAnyElement(lax = true)
    protected java.util.List<Object> any;
    // Optional; null when the list element has no name attribute.
    @XmlAttribute
    protected String name;
    // Attributes other than name land here, keyed by qualified name, so they survive a read and
    // write round trip.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    
    /**
     * Gets the value of the displayName property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayNameType }
     *     
     */
    public DisplayNameType getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayNameType }
     *     
     */
    public void setDisplayName(DisplayNameType value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the appusages property.
     * 
     * @return
     *     possible object is
     *     {@link Appusages }
     *     
     */
    public Appusages getAppusages() {
        return appusages;
    }

    /**
     * Sets the value of the appusages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Appusages }
     *     
     */
    public void setAppusages(Appusages value) {
        this.appusages = value;
    }

    /**
     * Gets the value of the listOrExternalOrEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the listOrExternalOrEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getListOrExternalOrEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EntryRefType }
     * {@link EntryType }
     * {@link ListType.List }
     * {@link ExternalType }
     * 
     * 
     */
    public java.util.List<Object> getListOrExternalOrEntry() {
        // Created on first access, so it never returns null; items must be EntryRefType,
        // EntryType, ListType.List or ExternalType to match a mapped element.
        if (listOrExternalOrEntry == null) {
            listOrExternalOrEntry = new ArrayList<Object>();
        }
        return this.listOrExternalOrEntry;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public java.util.List<Object> getAny() {
        // Created on first access; getAny never returns null, and adding to the result changes
        // this object.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class List
        extends ListType
    {


    }

}
