/*
 * Models one service entry of an rls-services document, identified by a URI. It holds at most one
 * of two alternative children, a resource-list reference or an inline list, plus an optional
 * packages element. createResourceList and createRlsList enforce that either-or rule by throwing
 * when the other child exists, and the JAXB constructor asserts it after init. toJaxb assembles a
 * ServiceType for getContent and for the root's toJaxb, while setContent parses XML and rebuilds
 * the children through the same init that the JAXB constructor uses.
 */
package org.glassfish.cafe.xcap.services;

import ietf.params.xml.ns.resource_lists.ListType;
import ietf.params.xml.ns.rls_services.ObjectFactory;
import ietf.params.xml.ns.rls_services.PackagesType;
import ietf.params.xml.ns.rls_services.ServiceType;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.services.RlssPackages;
import org.glassfish.cafe.xcap.client.rls.services.RlssResourceList;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.rls.RlsListImpl;

/**
 * Implementation of RlsService.
 */
final class RlssServiceImpl extends AbstractXcapElement
                                   implements    RlssService 
{
    private static final String ELEMENT = "service";

    /**
     * The string constructor and setUri reject null or empty values, but init copies whatever URI
     * the parsed data holds.
     */
    private String itsUri;

    // Only one of the following 2 sub-elements can exist.
    private RlssResourceListImpl  itsResourceList;
    /**
     * Inline list; both creation paths put it in this service's namespace.
     */
    private RlsListImpl           itsList;
    
    /**
     * Null means that no packages element is written.
     */
    private RlssPackagesImpl      itsPackages;

    /**
     * Constructor. 
     */
    RlssServiceImpl (RlssServicesImpl aParent, String aUri)
    {
        super (aParent);

        // Rejects both null and "".
        if (aUri == null || "".equals (aUri)) { 
            throw new IllegalArgumentException ("Mandatory argument: uri");
        }
        
        itsUri = aUri;
    }

    /**
     * Constructor.
     * Used during unmarshalling.
     * @throws XcapException 
     */
    RlssServiceImpl (RlssServicesImpl aParent, ServiceType aJaxbService)
        throws XcapException
    {
        super (aParent);
        // Like the assertion after init, this runs only when assertions are enabled.
        assert aJaxbService != null;

        init (aJaxbService);

        // Checks that the parsed data did not hold both a resource-list and a list; with
        // assertions off both are kept, and toJaxb writes both.
        assert itsResourceList == null || itsList == null;
    }

    
    
    private void init (ServiceType aJaxbService)
        throws XcapException
    {
        // Copied without the checks that setUri applies, so a parsed service with no uri leaves
        // this field null.
        itsUri = aJaxbService.getUri ();

        String jaxbResourceList = aJaxbService.getResourceList ();
        // An empty string counts as absent, which also keeps the constructor assertions of
        // RlssResourceListImpl from failing on it.
        if (jaxbResourceList != null && !"".equals (jaxbResourceList))
        {
            itsResourceList = new RlssResourceListImpl (this, jaxbResourceList);
        }

        ListType jaxbList = aJaxbService.getList ();
        if (jaxbList != null)
        {
            itsList = new RlsListImpl (this, jaxbList);
            // As in createRlsList: the list of a service is in this service's namespace.
            itsList.setNamespace (getNamespace ());
        }
        
        PackagesType jaxbPackages = aJaxbService.getPackages ();
        if (jaxbPackages != null)
        {
            // Created only when the XML holds packages, so getPackages otherwise returns null.
            itsPackages = new RlssPackagesImpl (this, jaxbPackages);
        }
    } // init

    @Override
    public String step ()
    {
        assert itsUri != null;
        // Example: uri "sip:x" gives "service%5b@uri=%22sip:x%22%5d"; the uri is encoded as in
        // RuleImpl.
        return ELEMENT + "%5b@uri=%22" +
                         XcapImplUtil.encode (itsUri) + "%22%5d";
    } // step

        
    /**
     * Returns a JAXB version of a RlsService
     */
    ServiceType toJaxb () 
        throws XcapException
    {
        // Builds a fresh ServiceType on every call; each present child converts itself, and each
        // absent child leaves its property unset.
        ObjectFactory obf = new ObjectFactory ();
        ServiceType jaxb = obf.createServiceType ();
        
        jaxb.setUri (itsUri);
        
        if (itsResourceList != null)
        {
            // Only the URI string is written, since a resource-list carries nothing else.
            jaxb.setResourceList (itsResourceList.getUri ());
        }
        
        if (itsList != null)
        {
            jaxb.setList (itsList.toListType ());
        }
        
        if (itsPackages != null)
        {
            jaxb.setPackages (itsPackages.toJaxb ());
        }

        return jaxb;
    } // toJaxb

    public String getContent () 
        throws XcapException
    {
        // Marshalling
        ServiceType value = toJaxb ();
        // Names the marshalled element service in the rls-services namespace.
        QName qname = new QName ( 
                RlssConstants.NAMESPACE, ELEMENT);        
        Class<ServiceType> declaredType = ServiceType.class;        
        JAXBElement<ServiceType> jaxb = 
            new JAXBElement<ServiceType> (qname, declaredType, value);
        // Uses the class-array context, as setContent and the root element do.
        XcapMarshaller marshaller = new XcapMarshaller (
                RlssConstants.JAXB_CONTEXT_CLASSES, 
                getNamespace2PrefixMap ());
        return marshaller.getContent (jaxb);
    }

    public void setContent (String anXml) 
        throws XcapException
    {
        try
        {
            // Unmarshalling
            JAXBContext context = JAXBContext.newInstance (
                                          RlssConstants.JAXB_CONTEXT_CLASSES);            
            Unmarshaller u = context.createUnmarshaller ();
            
            // No DTD and no external entity is read.
            ServiceType jaxbService = u.unmarshal (
                    XcapMarshaller.reader (anXml),
                    ServiceType.class).getValue ();
            
            // The sub-elements read replace those held, so one absent from anXml is dropped.
            itsResourceList = null;
            itsList = null;
            itsPackages = null;
            // Unlike the JAXB constructor, no assertion checks the either-or rule after this init.
            init (jaxbService);
        }
        catch (JAXBException ex)
        {
            throw new XcapException (ex);
        }
    }

    public String getUri ()
    {
        return itsUri;
    } // getUri

    public void setUri (String aUri)
    {
        // Same rule as the string constructor: null and "" are refused.
        if (aUri == null || "".equals (aUri)) {
            throw new IllegalArgumentException ("Mandatory argument: uri");
        }

        itsUri = aUri;
    }

    public RlssResourceList getResourceList ()
    {
        return itsResourceList;
    } // getResourceList

    public RlssResourceList createResourceList (String aUri)
    {
        // The check runs before any field changes, so a refused call leaves the service unchanged.
        if (itsList != null)
        {
            throw new IllegalStateException (
                    "A RlssResourceList can only be created if the RlsList does not exist.\n" +
                    "Invoke deleteList first.");
        }

        // Replaces any earlier resource-list.
        itsResourceList = new RlssResourceListImpl (this, aUri);
        
        return itsResourceList;
    } // createResourceList
 
    public void deleteResourceList ()
    {
        // Clearing this is what lets createRlsList succeed afterwards.
        itsResourceList = null;
    } // deleteResourceList


    public RlsList getRlsList ()
    {
        return itsList;
    } // getRlsList
    
    public RlsList createRlsList (String aName)
    {
        if (itsResourceList != null)
        {
            throw new IllegalStateException (
                    "A RlsList can only be created if the ResourceList does not exist.\n" +
                    "Invoke deleteResourceList first.");
        }

        // Replaces any earlier inline list.
        itsList = new RlsListImpl (this, aName);
        // Puts the new list in this service's namespace, as init does for parsed lists.
        itsList.setNamespace (getNamespace ());
        return itsList;
    } // createRlsList
 
    public void deleteRlsList ()
    {
        // Clearing this is what lets createResourceList succeed afterwards.
        itsList = null;
    } // deleteRlsList


    public RlssPackages getPackages ()
    {
        return itsPackages;
    } // getPackages

    public RlssPackages createPackages ()
    {
        // Replaces any existing packages element with an empty one, discarding the packages it
        // held.
        itsPackages = new RlssPackagesImpl (this);
        return itsPackages;
    } // createPackages
    
    public void deletePackages ()
    {
        itsPackages = null;
    } // deletePackages


    public String getNamespace()
    {
        return RlssConstants.NAMESPACE;
    } // getNamespace
}
