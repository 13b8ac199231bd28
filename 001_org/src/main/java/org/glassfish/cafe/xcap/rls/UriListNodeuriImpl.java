/*
 * Models one nodeuri element of the OMA app-usage extension to resource lists as an XCAP element
 * that holds two attributes, uri and auid. It is built either from explicit strings or from a JAXB
 * Appusages.Nodeuri. setContent refills both attributes from XML through the same init that the
 * second constructor uses. getContent goes the other way: toJaxb copies the attribute values into
 * a fresh JAXB object, which is wrapped under the app-usage namespace and marshalled with
 * INCLUDE_NS. step gives the element's node-selector step, keyed on the uri value.
 */
package org.glassfish.cafe.xcap.rls;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import oma.xml.xdm.resource_list.oma_appusage.Appusages;
import oma.xml.xdm.resource_list.oma_appusage.ObjectFactory;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.UriListNodeuri;

/**
 * Implementation of the nodeuri element
 * ({@link oma.xml.xdm.resource_list.oma_appusage.Appusages.Nodeuri}).
 */
final class UriListNodeuriImpl
    extends AbstractXcapElement
    implements UriListNodeuri
{
    /**
     * Element local name, used both in the node-selector step and as the local part of the QName
     * when marshalling.
     */
    private static final String ELEMENT = "nodeuri";

    private XcapAttributeImpl itsUri;
    private XcapAttributeImpl itsAuid;
    
    
    /**
     * Both values are mandatory: a null for either throws IllegalArgumentException after the
     * parent is set but before any attribute exists.
     */
    public UriListNodeuriImpl (XcapElement aParent, String aUri, String aAuid)
    {
        super (aParent);
        
        if (aUri == null)
        {
            throw new IllegalArgumentException ("null arg for uri not allowed");
        }
        if (aAuid == null)
        {
            throw new IllegalArgumentException ("null arg for auid not allowed");
        }
        itsUri = new XcapAttributeImpl (this, "uri", aUri);
        itsAuid = new XcapAttributeImpl (this, "auid", aAuid);
    }
    
    public UriListNodeuriImpl (
            XcapElement aParent, 
            Appusages.Nodeuri aNodeuri)
    {
        super (aParent);
        init (aNodeuri);
    }
    
    /**
     * Replaces both attribute objects rather than updating them, so references handed out earlier
     * by getUri or getAuid still point to the replaced objects.
     */
    private void init (Appusages.Nodeuri aNodeuri)
    {
        itsUri = new XcapAttributeImpl (this, "uri", aNodeuri.getUri ());
        itsAuid = new XcapAttributeImpl (this, "auid", aNodeuri.getAuid ());
    }

    @Override
    public String step ()
    {
        // %5b, %22 and %5d are the percent-encoded forms of [, " and ]. The selector text between
        // nodeuri[ and =" comes from the uri attribute, and the value is passed through
        // XcapImplUtil.encode before being quoted.
        return ELEMENT + "%5b" + itsUri.getAttributeSelector () + "=%22" + 
                             XcapImplUtil.encode (itsUri.getValue ()) + "%22%5d"; // Hex code of ["]
    }

    public XcapAttribute getUri ()
    {
        return itsUri;
    }

    public XcapAttribute getAuid ()
    {
        return itsAuid;
    }
    
    /**
     * Swaps in a new attribute object without the null check that the first constructor applies.
     */
    public void setAuid (String anAuid)
    {
        itsAuid = new XcapAttributeImpl (this, "auid", anAuid);
    }
    
    /**
     * Builds a new JAXB object on every call, so changes made to the result do not flow back into
     * this element.
     */
    Appusages.Nodeuri toJaxb ()
    {
        ObjectFactory obf = new ObjectFactory ();
        Appusages.Nodeuri result = obf.createAppusagesNodeuri ();
        
        result.setUri (itsUri.getValue ());
        result.setAuid (itsAuid.getValue ());

        return result;
    }

    public String getContent () throws XcapException
    {
        // Marshalling
        Appusages.Nodeuri value = toJaxb ();
        // The QName fixes the marshalled element as nodeuri in the app-usage namespace, the same
        // URI that getNamespace returns.
        QName qname = new QName ( 
                "urn:oma:xml:xdm:resource-list:oma-appusage", ELEMENT);        
        Class<Appusages.Nodeuri> declaredType = Appusages.Nodeuri.class;        
        JAXBElement<Appusages.Nodeuri> jaxb = 
            new JAXBElement<Appusages.Nodeuri> (qname, declaredType, value);

        // Colon-separated JAXB context path that covers the generated resource-lists and app-usage
        // packages.
        String context = "ietf.params.xml.ns.resource_lists:" +
                         "oma.xml.xdm.resource_list.oma_appusage";
        
        XcapMarshaller marshaller = new XcapMarshaller (
                                   context, getNamespace2PrefixMap ());
        
        // Passes INCLUDE_NS, as the rls-services root does, whereas the packages and service
        // elements marshal with the one-argument getContent.
        return marshaller.getContent (jaxb, XcapMarshaller.INCLUDE_NS);
    }

    public void setContent (String anXml) throws XcapException
    {
        try
        {
            // Unmarshalling
            JAXBContext context = JAXBContext.newInstance (
                    "ietf.params.xml.ns.resource_lists:" +
                    "oma.xml.xdm.resource_list.oma_appusage");
            
            Unmarshaller u = context.createUnmarshaller ();
            // No DTD and no external entity is read.
            XMLStreamReader reader = XcapMarshaller.reader (anXml);
            
            // Unmarshalling against a declared type returns a JAXBElement whose value is the
            // Nodeuri, whatever the name of the root tag, which is why the cast below holds.
            Object obj = u.unmarshal (reader, Appusages.Nodeuri.class);
            @SuppressWarnings("unchecked")
            Appusages.Nodeuri jaxbNodeuri = 
                              ((JAXBElement<Appusages.Nodeuri>) obj).getValue ();

            // init runs only after parsing succeeds, so a JAXBException leaves the existing
            // attributes in place.
            init (jaxbNodeuri);
        }
        catch (JAXBException ex)
        {
            throw new XcapException (ex);
        }
    }

    public String getNamespace()
    {
        return "urn:oma:xml:xdm:resource-list:oma-appusage";
    }
}
