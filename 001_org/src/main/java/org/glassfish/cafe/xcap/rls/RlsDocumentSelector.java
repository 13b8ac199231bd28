package org.glassfish.cafe.xcap.rls;

import org.glassfish.cafe.xcap.AbstractXcapDocumentSelector;

/**
 * Document selector whose AUID is always resource-lists, which is what RlsDocumentImpl requires.
 */
public final class RlsDocumentSelector extends AbstractXcapDocumentSelector {
    
    /**
     * Must stay equal to RlsConstants.AUID, or RlsDocumentImpl rejects this selector.
     */
    private final static String  AUID = "resource-lists";
    
    /**
     * Creates a new instance of RlsDocumentSelector
     *
     * @param file file name part of the documentSelector parameter.
     */
    public RlsDocumentSelector(final String file){
        super(file);
    }
    
    /**
     * Creates a new instance of RlsDocumentSelector
     *
     * @param xui xui-part of the documentSelector parameter.
     * @param file file name part of the documentSelector parameter.
     */
    public RlsDocumentSelector(final String xui, final String file){
        super(xui, file);
    }
    
    /** 
     * Return application unique id segment of document selector.
     *
     * @return application unique id segment   of document selector.
     */
    @Override
    public String getAuid(){
        return AUID;
    }
}
