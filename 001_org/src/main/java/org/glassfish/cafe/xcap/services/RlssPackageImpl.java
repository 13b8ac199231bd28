/*
 * Models one package entry in a service's packages list, holding the package name as plain text.
 * getContent writes it as a bare element built by string concatenation, while setContent parses
 * XML through JAXB as a String-valued element. step locates the entry by its position among its
 * parent's packages.
 */
package org.glassfish.cafe.xcap.services;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackage;

/**
 * Implementation of RlsService's package element.
 */
public class RlssPackageImpl
    extends AbstractXcapElement
    implements RlssPackage
{
    /**
     * Local name used both in step and in the hand-built XML.
     */
    private static final String ELEMENT = "package";

    private String itsService;
    
    /**
     * Does not add itself to the parent's list; RlssPackagesImpl.createPackage and its init do
     * that, and step relies on the entry being there.
     */
    RlssPackageImpl (RlssPackagesImpl aParent, String aService)
    {
        super (aParent);
        itsService = aService;
    } // RlssPackageImpl

    /**
     * Positional, as packages carry no attribute: the second package gives "package%5b2%5d".
     */
    @Override
    public String step ()
    {
        // indexOf is zero-based and uses equals, hence the +1 to match one-based positions; a
        // package missing from the parent's list gives package%5b0%5d.
        return ELEMENT + "%5b" +
               (((RlssPackagesImpl) getParent ()).getPackages ().indexOf (this) + 1) + "%5d";
    } // step

    public String getContent () 
        throws XcapException
    {
        //TODO set up JAXB marshalling
        return "<" + ELEMENT + ">" + itsService + "</" + ELEMENT + ">" ;
    } // getContent

    public void setContent (String xml) 
        throws XcapException
    {
        try
        {
            // Unmarshalling
            JAXBContext context = JAXBContext.newInstance (
                "ietf.params.xml.ns.rls_services:" +
                "ietf.params.xml.ns.resource_lists:" +
                "oma.xml.xdm.resource_list.oma_appusage");
            
            Unmarshaller u = context.createUnmarshaller ();
            
            // No DTD and no external entity is read.
            JAXBElement<String> jaxbPackage = u.unmarshal (
                    XcapMarshaller.reader (xml), String.class);
            // The service changes only when parsing succeeds; on a JAXBException the old value
            // stays.
            itsService = jaxbPackage.getValue ();
        }
        catch (JAXBException ex)
        {
            throw new XcapException (ex);
        }
    } // setContent

    public String getService ()
    {
        return itsService;
    } // getService
    
    public void setService (String aService)
    {
        itsService = aService;
    } // setService

    public String getNamespace() {
        return RlssConstants.NAMESPACE;
    }    
}
