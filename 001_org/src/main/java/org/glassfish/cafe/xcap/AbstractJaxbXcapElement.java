package org.glassfish.cafe.xcap;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.pres_rules.PRConstants;

/**
 * An element kept as its JAXB type T: the subclass reads its state from T in init and builds a
 * new T in toJaxb; the element name is element() in the namespace getNamespace(). Its content is
 * read and written through JAXB with the packages of contextPath().
 */
public abstract class AbstractJaxbXcapElement<T> extends AbstractXcapElement {

    protected AbstractJaxbXcapElement(final XcapElement aParent) {
        super(aParent);
    }

    protected abstract void init(T aJaxb);

    protected abstract T toJaxb();

    protected abstract String element();

    @Override
    public String step() {
        return element();
    }

    /**
     * The JAXB packages, separated by ':', that read and write this element; the pres-rules ones
     * unless a subclass names others.
     */
    protected String contextPath() {
        return PRConstants.JAXB_CONTEXT;
    }

    /**
     * toJaxb() wrapped in an element named element() in the namespace of this element.
     */
    @SuppressWarnings("unchecked")
    public JAXBElement<T> getJaxbElementWrapper() {
        T value = toJaxb();
        return new JAXBElement<T>(new QName(getNamespace(), element()),
                (Class<T>) value.getClass(), value);
    }

    public String getContent() throws XcapException {
        return new XcapMarshaller(contextPath(), getNamespace2PrefixMap())
                .getContent(getJaxbElementWrapper());
    }

    @SuppressWarnings("unchecked")
    public void setContent(final String aXml) throws XcapException {
        Class<T> type = (Class<T>) toJaxb().getClass();
        init(new XcapMarshaller(contextPath(), getNamespace2PrefixMap())
                .unmarshal(aXml, type));
    }
}
