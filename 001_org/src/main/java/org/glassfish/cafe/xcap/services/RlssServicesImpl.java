/*
 * Models the rls-services root element as an ordered list of services. getContent converts each
 * service through its toJaxb into one RlsServices object and marshals it with INCLUDE_NS.
 * setContent parses an RlsServices document and rebuilds every service through the JAXB
 * constructor of RlssServiceImpl. Services enter the list only through createService or
 * setContent.
 */
package org.glassfish.cafe.xcap.services;

import ietf.params.xml.ns.rls_services.ObjectFactory;
import ietf.params.xml.ns.rls_services.RlsServices;
import ietf.params.xml.ns.rls_services.ServiceType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;

/**
 * Implementation of RlsServices
 */
final class RlssServicesImpl
    extends AbstractXcapElement
    implements RlssServices
{
    /**
     * Every entry is an RlssServiceImpl, because only createService and setContent add to it;
     * toJaxb and deleteService cast on that basis.
     */
    private final List<RlssService> itsServices = new LinkedList<RlssService> ();  
    
    
    /**
     * Constructor. 
     */
    RlssServicesImpl (RlssDocumentImpl aParent)
    {
        super (aParent);
    } // RlssServicesImpl
    
    
    @Override
    public String step ()
    {
        // The root is the only element of its kind in the document, so the step is just its name.
        return "rls-services";
    } // step

    public String getContent () 
        throws XcapException
    {
        XcapMarshaller marshaller = new XcapMarshaller (
                        RlssConstants.JAXB_CONTEXT_CLASSES, 
                        getNamespace2PrefixMap ());
        // INCLUDE_NS is passed at the root, whereas the service elements marshal without it.
        return marshaller.getContent (toJaxb (), XcapMarshaller.INCLUDE_NS);
    } // getContent


    private RlsServices toJaxb () 
        throws XcapException
    {
        ObjectFactory obf = new ObjectFactory ();
        RlsServices result = obf.createRlsServices ();
        // getService returns the JAXB object's own list, so adding to it fills the result.
        List<ServiceType> jaxbServices = result.getService ();
        
        for (RlssService s: itsServices)
        {
            RlssServiceImpl serviceImpl = (RlssServiceImpl ) s;
            jaxbServices.add (serviceImpl.toJaxb ());
        }
        
        return result;
    }

    public void setContent (String xml) 
        throws XcapException
    {
        try
        {
            // Unmarshalling
            JAXBContext context = JAXBContext.newInstance (
                        RlssConstants.JAXB_CONTEXT_CLASSES);
            
            Unmarshaller u = context.createUnmarshaller ();
            
            // No DTD and no external entity is read.
            RlsServices rls = (RlsServices) u.unmarshal (
                    XcapMarshaller.reader (xml));
            // Cleared only after parsing succeeds; if building a later service then throws, the
            // list keeps the services built so far.
            itsServices.clear ();
            
            List<ServiceType> services = rls.getService ();
            for (ServiceType service: services)
            {
                itsServices.add (new RlssServiceImpl (this, service));
            }
        }
        catch (JAXBException ex)
        {
            throw new XcapException (ex);
        }
    }
    
    public List<RlssService> getServices ()
    {
        // Read-only view of the live list, so later changes show through it.
        return Collections.unmodifiableList (itsServices);
    } // getServices

    public RlssService createService (String aUri)
    {
        // The constructor rejects a null or empty URI before anything is added; duplicate URIs are
        // not checked, so two services can share one step.
        RlssServiceImpl result = new RlssServiceImpl (this, aUri);
        itsServices.add (result);
        return result;
    } // createService

    public void deleteService (RlssService aService)
    {
        // Runs with the cast service before removal; an RlssService of any other class fails the
        // cast.
        deletePreconditionCheck ((RlssServiceImpl) aService);
        
        // Removal uses equals; a service that is not in the list is ignored.
        itsServices.remove (aService);
    } // deleteService

    public String getNamespace()
    {
        return RlssConstants.NAMESPACE;
    } // getNamespace
}
