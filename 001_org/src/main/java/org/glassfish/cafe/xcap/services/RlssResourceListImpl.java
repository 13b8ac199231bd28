/*
 * Models the resource-list child of a service, which holds only a URI pointing to a list kept
 * elsewhere. getContent writes it as a bare element built by string concatenation, and setContent
 * reads the element's text through XcapMarshaller and trims it.
 */
package org.glassfish.cafe.xcap.services;

import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssResourceList;

/**
 * Implementation of RlsService's resource-list element.
 */
public class RlssResourceListImpl extends AbstractXcapElement
                                          implements RlssResourceList 
{

    private static final String ELEMENT = "resource-list";

    private String itsUri;
    
    /**
     * Constructor. 
     */
    RlssResourceListImpl (RlssServiceImpl aParent, String aUri)
    {
        super (aParent);

        // These checks run only when assertions are enabled; otherwise a null or empty uri is
        // accepted.
        assert aUri != null;
        assert !"".equals (aUri);
        itsUri = aUri;
    } // RlssResourceListImpl
    
    @Override
    public String step ()
    {
        // A service holds at most one resource-list, so the bare name is enough as the step.
        return ELEMENT;
    } // step

    public String getContent () 
        throws XcapException
    {
        return "<" + ELEMENT + ">" + itsUri + "</" + ELEMENT + ">" ;
    }

    public void setContent (String xml) 
        throws XcapException
    {
        // The element's text, whatever namespace declarations its tag carries.
        itsUri = new XcapMarshaller (RlssConstants.JAXB_CONTEXT, getNamespace2PrefixMap ())
                .unmarshal (xml, String.class).trim ();
    }

    public String getUri ()
    {
        return itsUri;
    } // getUri

    public void setUri (String aUri)
    {
        itsUri = aUri;
    } // setUri

    public String getNamespace()
    {
        return RlssConstants.NAMESPACE;
    } // getNamespace
}
