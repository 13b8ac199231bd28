package org.glassfish.cafe.xcap;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.glassfish.cafe.xcap.client.XcapException;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

/**
 * Writes JAXB objects as XML fragments, without XML declaration, using the prefixes of a
 * document's namespace-to-prefix map (the empty prefix makes a namespace the default one). The
 * root element declares the namespaces of the JAXB context; with INCLUDE_NS, as a whole document
 * wants it, every namespace of the map as well.
 */
public final class XcapMarshaller {

    public static final boolean INCLUDE_NS = true;

    private final String itsContextPath;

    private final Class<?>[] itsContextClasses;

    private final Map<String, String> itsNamespace2Prefix;

    /**
     * @param aContextPath JAXB packages separated by ':'
     * @param aNamespace2Prefix prefixes to write; may be null
     */
    public XcapMarshaller(final String aContextPath, final Map<String, String> aNamespace2Prefix) {
        this.itsContextPath = aContextPath;
        this.itsContextClasses = null;
        this.itsNamespace2Prefix = aNamespace2Prefix == null
                ? Collections.<String, String>emptyMap() : aNamespace2Prefix;
    }

    public XcapMarshaller(final Class<?>[] aContextClasses, final Map<String, String> aNamespace2Prefix) {
        this.itsContextPath = null;
        this.itsContextClasses = aContextClasses;
        this.itsNamespace2Prefix = aNamespace2Prefix == null
                ? Collections.<String, String>emptyMap() : aNamespace2Prefix;
    }

    public String getContent(final Object aJaxb) throws XcapException {
        return getContent(aJaxb, !INCLUDE_NS);
    }

    public String getContent(final Object aJaxb, final boolean anIncludeNs) throws XcapException {
        try {
            Marshaller m = getContext().createMarshaller();
            m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.setProperty("com.sun.xml.bind.namespacePrefixMapper", new PrefixMapper(anIncludeNs));
            StringWriter result = new StringWriter();
            m.marshal(aJaxb, result);
            return result.toString();
        } catch (JAXBException ex) {
            throw new XcapException(ex);
        }
    }

    /**
     * Reads aXml as an element of type aType, whatever the element is named. DTDs and external
     * entities are not accepted.
     */
    public <T> T unmarshal(final String aXml, final Class<T> aType) throws XcapException {
        try {
            JAXBElement<T> result = getContext().createUnmarshaller().unmarshal(reader(aXml), aType);
            return result.getValue();
        } catch (JAXBException ex) {
            throw new XcapException(ex);
        }
    }

    /**
     * A reader of aXml that accepts no DTD and no external entity, for an unmarshaller.
     */
    public static XMLStreamReader reader(final String aXml) throws XcapException {
        try {
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            return xif.createXMLStreamReader(new StringReader(aXml));
        } catch (XMLStreamException ex) {
            throw new XcapException(ex);
        }
    }

    private JAXBContext getContext() throws JAXBException {
        return itsContextPath != null
                ? JAXBContext.newInstance(itsContextPath)
                : JAXBContext.newInstance(itsContextClasses);
    }

    private final class PrefixMapper extends NamespacePrefixMapper {

        private final boolean itsIncludeNs;

        PrefixMapper(final boolean anIncludeNs) {
            this.itsIncludeNs = anIncludeNs;
        }

        @Override
        public String getPreferredPrefix(String aNamespace, String aSuggestion, boolean aRequirePrefix) {
            String prefix = itsNamespace2Prefix.get(aNamespace);
            if (prefix == null || (aRequirePrefix && "".equals(prefix))) {
                return aSuggestion;
            }
            return prefix;
        }

        @Override
        public String[] getPreDeclaredNamespaceUris() {
            return itsIncludeNs
                    ? itsNamespace2Prefix.keySet().toArray(new String[0]) : new String[0];
        }
    }
}
