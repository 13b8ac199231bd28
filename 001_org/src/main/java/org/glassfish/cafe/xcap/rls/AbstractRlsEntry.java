package org.glassfish.cafe.xcap.rls;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.rls.RlsDisplayName;

/**
 * Base of the entry, entry-ref and external elements of a list: each is selected by one
 * attribute (uri, ref, anchor) and may have a display name.
 */
abstract class AbstractRlsEntry<T> extends AbstractJaxbXcapElement<T> {

    private final String itsElement;

    /**
     * The attribute that selects the element.
     */
    protected XcapAttribute itsKey;

    protected RlsDisplayNameImpl itsDisplayName;

    AbstractRlsEntry(XcapElement aParent, String anElement) {
        super(aParent);
        this.itsElement = anElement;
    }

    @Override
    protected String element() {
        return itsElement;
    }

    @Override
    public String step() {
        return XcapImplUtil.step(itsElement, itsKey);
    }

    @Override
    protected String contextPath() {
        return RlsConstants.JAXB_CONTEXT;
    }

    public String getNamespace() {
        return RlsConstants.NAMESPACE_RLS;
    }

    public RlsDisplayName getDisplayName() {
        return itsDisplayName;
    }

    public void deleteDisplayName() {
        itsDisplayName = null;
    }
}
