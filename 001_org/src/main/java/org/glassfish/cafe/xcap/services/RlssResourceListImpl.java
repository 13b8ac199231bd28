package org.glassfish.cafe.xcap.services;

import org.glassfish.cafe.xcap.AbstractXcapElement;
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

        // Checked only when assertions are enabled; setUri and setContent accept any value.
        assert aUri != null;
        assert !"".equals (aUri);
        itsUri = aUri;
    } // RlssResourceListImpl
    
    @Override
    public String step ()
    {
        return ELEMENT;
    } // step

    public String getContent () 
        throws XcapException
    {
        return "<" + ELEMENT + ">\n" + itsUri + "</" + ELEMENT + ">" ;
    }

    public void setContent (String xml) 
        throws XcapException
    {
        String openTag = "<" + ELEMENT + ">";
        String closeTag = "</" + ELEMENT + ">";
        // Strips exactly the tag text that getContent writes, then trims the newline, so the two
        // round-trip the uri.
        itsUri = xml.replaceAll (openTag, "").replaceAll (closeTag, "").trim ();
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
