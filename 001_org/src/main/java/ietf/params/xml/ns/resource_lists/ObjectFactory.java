package ietf.params.xml.ns.resource_lists;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the ietf.params.xml.ns.resource_lists package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. 
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes 
     * for package: ietf.params.xml.ns.resource_lists
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create a new ListType instance.
     * 
     * @return
     *     the new instance of {@link ListType }
     */
    public ListType createListType() {
        // Returns an unpopulated instance; appusages is required by the schema and must be set
        // before the output is valid.
        return new ListType();
    }

    /**
     * Create a new ResourceLists instance.
     * 
     * @return
     *     the new instance of {@link ResourceLists }
     */
    public ResourceLists createResourceLists() {
        return new ResourceLists();
    }

    /**
     * Create a new EntryRefType instance.
     * 
     * @return
     *     the new instance of {@link EntryRefType }
     */
    public EntryRefType createEntryRefType() {
        return new EntryRefType();
    }

    /**
     * Create a new EntryType instance.
     * 
     * @return
     *     the new instance of {@link EntryType }
     */
    public EntryType createEntryType() {
        return new EntryType();
    }

    /**
     * Create a new ListType.List instance.
     * 
     * @return
     *     the new instance of {@link ListType.List }
     */
    public ListType.List createListTypeList() {
        // Nested list elements inside a list map to this subclass, so build children with this
        // method rather than createListType.
        return new ListType.List();
    }

    /**
     * Create a new ExternalType instance.
     * 
     * @return
     *     the new instance of {@link ExternalType }
     */
    public ExternalType createExternalType() {
        return new ExternalType();
    }

    /**
     * Create a new DisplayNameType instance.
     * 
     * @return
     *     the new instance of {@link DisplayNameType }
     */
    public DisplayNameType createDisplayNameType() {
        // Returns an empty display name for use as the optional display-name child of a list,
        // entry-ref or external.
        return new DisplayNameType();
    }

    /**
     * Create a new EntryType.DisplayName instance.
     * 
     * @return
     *     the new instance of {@link EntryType.DisplayName }
     */
    public EntryType.DisplayName createEntryTypeDisplayName() {
        return new EntryType.DisplayName();
    }

}
