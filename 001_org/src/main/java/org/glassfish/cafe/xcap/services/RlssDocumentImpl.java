/*
 * Represents one rls-services document that owns a single root services element. Content is read
 * and written by delegating to that root, and an XML declaration is prepended on output.
 */
package org.glassfish.cafe.xcap.services;

import org.glassfish.cafe.xcap.AbstractXcapDocument;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;

/**
 * Class RlssDocument.
 */
public class RlssDocumentImpl
    extends AbstractXcapDocument
    implements RlssDocument
{
    private RlssServicesImpl itsRootElement;
    
    /**
     * Constructor.
     */
    RlssDocumentImpl (RlssDocumentSelector aDocumentSelector)
    {
        super (aDocumentSelector);
        setNamespace2PrefixMap (RlssConstants.NAMESPACE_PREFIX_MAP);
        itsRootElement = new RlssServicesImpl (this);
    }

    public String getContent () 
        throws XcapException
    {
        // Prepends the UTF-8 XML declaration to the serialised root element.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
           itsRootElement.getContent ();
    }

    public void setContent (String anXml) 
        throws XcapException
    {
        // A fresh root is created before parsing, so if setContent throws, the document is left
        // with an empty root rather than its previous services.
        itsRootElement = new RlssServicesImpl (this);
        itsRootElement.setContent (anXml);
    }
    
    public String getContentType ()
    {
        return RlssConstants.CONTENT_TYPE;
    }
    
    public RlssServices getRlssServices ()
    {
        return itsRootElement;
    }
    
    public RlssServices createRlssServices ()
    {
        // Discards the existing root together with all of its services.
        itsRootElement = new RlssServicesImpl (this);
        return itsRootElement;
    }
}
