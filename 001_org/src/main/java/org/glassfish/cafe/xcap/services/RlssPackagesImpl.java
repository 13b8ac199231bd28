/*
 * Models a service's packages element as an ordered list of package children. Content passes
 * through JAXB in both directions: init turns a PackagesType's mixed package-and-any list into
 * child objects, and toJaxb rebuilds a PackagesType from the children for getContent. setContent
 * parses XML, clears the current list and refills it through init. Each child's step reads its
 * position from the list that getPackages returns.
 */
package org.glassfish.cafe.xcap.services;

import ietf.params.xml.ns.rls_services.ObjectFactory;
import ietf.params.xml.ns.rls_services.PackagesType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackage;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackages;

/**
 * Implementation of RlsServices' packages element.
 */
final class RlssPackagesImpl
    extends AbstractXcapElement
    implements RlssPackages
{
    /**
     * Used both as the step and as the local part of the QName.
     */
    private static final String ELEMENT = "packages";

    /**
     * Insertion order is document order and also fixes each child's positional step, so deleting
     * one package renumbers every package after it.
     */
    private List<RlssPackage> itsPackages = new LinkedList<RlssPackage> ();
    
    /**
     * Constructor.
     */
    public RlssPackagesImpl (RlssServiceImpl aParent)
    {
        super (aParent);
    } // RlssPackagesImpl
    
    /**
     * Constructor.
     */
    RlssPackagesImpl (RlssServiceImpl aParent, PackagesType aPackages)
    {
        super (aParent);
        init (aPackages);
    } // RlssPackagesImpl

    /**
     * Appends to the existing list without clearing it; setContent clears first. Package elements
     * share the source list with wildcard extension content.
     */
    private void init (PackagesType aPackages)
    {
        List<Object> packages = aPackages.getPackageAndAny ();
        
        for (Object o : packages)
        {
            // Skips entries from the wildcard that are not JAXB elements.
            if (!(o instanceof JAXBElement)) { continue; }
            JAXBElement<?> obj = (JAXBElement ) o;
            // Keeps only text-valued elements: a list holding a package element with the text
            // presence and a foreign element with a non-String value yields one child, presence.
            if (!(obj.getValue () instanceof String)) { continue; }
            String service = (String) obj.getValue ();
            itsPackages.add (new RlssPackageImpl (this, service));
        }
    } // init

    @Override
    public String step ()
    {
        // A service holds at most one packages element, so the step needs no predicate.
        return ELEMENT;
    } // step

    public String getContent () 
        throws XcapException
    {
        // Marshalling
        PackagesType value = toJaxb ();
        // Names the marshalled element packages in the rls-services namespace.
        QName qname = new QName ( 
                RlssConstants.NAMESPACE, ELEMENT);        
        Class<PackagesType> declaredType = PackagesType.class;        
        JAXBElement<PackagesType> jaxb = 
            new JAXBElement<PackagesType> (qname, declaredType, value);
        XcapMarshaller marshaller = new XcapMarshaller (
                RlssConstants.JAXB_CONTEXT, getNamespace2PrefixMap ());
        // Uses the one-argument getContent, unlike the document root, which passes INCLUDE_NS.
        return marshaller.getContent (jaxb);
    } // getContent

    public void setContent (String xml) 
        throws XcapException
    {
        try
        {
            // Unmarshalling
            JAXBContext context = JAXBContext.newInstance (
                RlssConstants.JAXB_CONTEXT);
            Unmarshaller u = context.createUnmarshaller ();
            
            // No DTD and no external entity is read.
            PackagesType jaxbPackages = u.unmarshal (
                    XcapMarshaller.reader (xml),
                    PackagesType.class).getValue ();
            
            // The packages read replace those held.
            itsPackages.clear ();
            // Parsing happens before the clear, so a malformed input keeps the current packages.
            init (jaxbPackages);
        }
        catch (JAXBException ex)
        {
            throw new XcapException (ex);
        }
    } // setContent


    public List<RlssPackage> getPackages()
    {
        // Read-only view of the live list: packages added or removed later show through it, and
        // each child's step calls indexOf on it.
        return Collections.unmodifiableList (itsPackages);
    } // getPackages

    public RlssPackage createPackage (String aService)
    {
        // Appended at the end, so the new package's step index equals the list size after adding.
        RlssPackageImpl result = new RlssPackageImpl (this, aService);
        itsPackages.add (result);
        return result;
    } // createPackage

    public void deletePackage (RlssPackage aPackage)
    {
        // Removal uses equals; a package that is not in the list is ignored.
        itsPackages.remove (aPackage);
    } // deletePackage
    
    /**
     * Returns a JAXB version of a RlsPackages
     */
    PackagesType toJaxb ()
    {
        // Builds a new PackagesType on every call from the held packages only, so extension
        // content that init skipped is not written back.
        ObjectFactory obf = new ObjectFactory ();
        PackagesType jaxb = obf.createPackagesType ();
        
        for (RlssPackage p : itsPackages)
        {
            JAXBElement<String> jaxbPackage = 
                                obf.createPackagesTypePackage (p.getService ());
            jaxb.getPackageAndAny ().add (jaxbPackage);
        }

        return jaxb;
    }
    
    public String getNamespace()
    {
        return RlssConstants.NAMESPACE;
    } // getNamespace    
}
