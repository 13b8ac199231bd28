/*
 * Models a resource-lists display-name element: a text value plus an optional lang attribute,
 * turned into JAXB objects for output and filled back from parsed XML. The JAXB class depends on
 * the parent. Under an RlsEntry it is EntryType.DisplayName, and elsewhere it is DisplayNameType,
 * and both getContent and setContent make that same choice. fillElement copies this object's state
 * into a JAXB object, and init copies a JAXB object's state back in.
 */
package org.glassfish.cafe.xcap.rls;

import ietf.params.xml.ns.resource_lists.DisplayNameType;
import ietf.params.xml.ns.resource_lists.EntryType;
import ietf.params.xml.ns.resource_lists.ObjectFactory;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;
import org.glassfish.cafe.xcap.client.rls.RlsEntry;

final class RlsDisplayNameImpl extends AbstractXcapElement implements RlsDisplayName {

    private static final Logger logger =
        Logger.getLogger(
            Log.CAFE_LOGGER + "."
            + RlsDisplayNameImpl.class.getName());
    
    private static final String ELEMENT = "display-name";
    
    /**
     * Holds null when no lang was given; fillElement then leaves lang unset in the output.
     */
    private XcapAttribute itsLang;
    
    private String itsValue;
        
    /**
     * Builds a display name with only a value; itsLang stays null until setContent brings in a
     * lang.
     */
    RlsDisplayNameImpl(final XcapElement parent, String value) {
        super(parent);
        this.itsValue= value;
    }
    
    // Initialize instance with DisplayNameType 
    RlsDisplayNameImpl(final XcapElement parent, DisplayNameType aDisplayName) {
        super(parent);
        // init throws IllegalArgumentException on null, so a JAXB object is required here.
        init(aDisplayName);
    }

    // interface org.glassfish.cafe.xcap.client.rls.RlsDisplayName
    public String getValue() {
        return this.itsValue;
    }
    
    public void setValue(String value) {
        this.itsValue = value;
    }
    
    //interface org.glassfish.cafe.xcap.client.XcapElement

    /**
     * Return step part of xcap uri.
     * @return <code>String</code> Return step part of xcap uri.
     */
    @Override
    public String step(){
        return ELEMENT;
    }
    
    // Build DisplayNameType.
    DisplayNameType toDisplayNameType() {
        ObjectFactory obf = new ObjectFactory();
        DisplayNameType result = obf.createDisplayNameType();
        return fillElement(result);
    }

    // build EntryType.DisplayName.
    EntryType.DisplayName toEntryTypeDisplayName() {
        ObjectFactory obf = new ObjectFactory();
        EntryType.DisplayName result = obf.createEntryTypeDisplayName();
        // The cast holds because fillElement returns the very object passed in, and
        // EntryType.DisplayName is accepted as a DisplayNameType.
        return (EntryType.DisplayName) fillElement(result);
    }
    
    //interface org.glassfish.cafe.xcap.client.XcapLeaf
    
    /**
     * return xml content of this display name.
     *
     * @return xml content of this display name.
     */
    public String getContent() throws XcapException {
        QName qname =
            new QName(this.getNamespace(), ELEMENT);
        JAXBElement jaxb = null;

        // The parent decides the root type, so an entry's display name marshals through
        // EntryType.DisplayName and any other parent uses DisplayNameType.
        if ( getParent() instanceof RlsEntry ) {
            EntryType.DisplayName value = toEntryTypeDisplayName();
            Class<EntryType.DisplayName> declaredType =
                EntryType.DisplayName.class;
            jaxb = new JAXBElement<EntryType.DisplayName>(
                    qname, declaredType, value);
        } else {
            DisplayNameType value = this.toDisplayNameType();
            Class<DisplayNameType> declaredType = DisplayNameType.class;
            jaxb = new JAXBElement<DisplayNameType>(
                    qname, declaredType, value);
        }
        // Marshals with both resource-lists JAXB packages and the prefix map reached through
        // getNamespace2PrefixMap.
        XcapMarshaller marshaller =
            new XcapMarshaller(
                RlsConstants.JAXB_CONTEXT,
                this.getNamespace2PrefixMap());

        String result = marshaller.getContent(jaxb);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("return: " + result);
        }

        return result;
    }
    
    /**
     * Set this display name to the value of the specified xml presentation
     * of display name.
     * 
     * @param xml string xml presentation of display name.
     */
    public void setContent(String xml) throws XcapException {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("xml: " + xml);
        }
        
        try {
            JAXBContext context = 
                JAXBContext.newInstance(RlsConstants.JAXB_CONTEXT);
            Unmarshaller u = context.createUnmarshaller();
            // Parse without DTDs and external entities.
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = 
                xif.createXMLStreamReader(new StringReader(xml));
            // Uses the same parent test as getContent, so the XML is read back into the class it
            // was written from.
            Object obj = getParent() instanceof RlsEntry ? 
                    u.unmarshal(reader, EntryType.DisplayName.class):
                    u.unmarshal(reader, DisplayNameType.class);
            
            // Unmarshalling with a declared type yields a JAXBElement, and both branches fit
            // DisplayNameType, so one cast covers them.
            DisplayNameType jaxbDisplayName =
                ((JAXBElement<DisplayNameType>) obj).getValue();
            
            // Init instance variables.
            init(jaxbDisplayName);
        } catch (JAXBException ex) {
            // Parse and binding failures reach the caller only as XcapException; this object's
            // state is left as it was, since init has not yet run.
            throw new XcapException(ex);
        } catch (XMLStreamException ex) {
            throw new XcapException(ex);
        }
    }

    // fill the elements of result with the elements including in the NameType
    private DisplayNameType fillElement(DisplayNameType result) {
        // The value is copied as-is, including null.
        result.setValue(this.itsValue);
        if (itsLang != null)
            result.setLang(itsLang.getValue());
        return result;
    }
    
    // initialize instance from the specified jaxb element.
    private void init(DisplayNameType aDisplayName) {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("aDisplayName: " + aDisplayName);
        }

        // Both the second constructor and setContent route through here, so a null JAXB value
        // fails before any field changes.
        if (aDisplayName == null) {
            throw new IllegalArgumentException("null arg not allowed");
        }
        String lang = aDisplayName.getLang();
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("aDisplayName.getLang(): " + aDisplayName.getLang());
        }
        // only add lang attribute when there is lang attribute included in the aDisplayName; a
        // lang held from earlier content is dropped
        this.itsLang = null;
        if (lang != null) {
            this.itsLang = new XcapAttributeImpl(this, "lang", lang);
        }
        
        // The value is replaced as well, so setContent keeps no part of the earlier content.
        this.itsValue = aDisplayName.getValue();
    }

    public String getNamespace() {
        // The namespace is the same for either parent type, so both JAXB forms marshal under the
        // resource-lists namespace.
        return RlsConstants.NAMESPACE_RLS; 
    }
}
