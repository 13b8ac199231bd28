/*
 * Parses XML text or streams into DOM documents and serializes DOM nodes back to strings. A
 * malformed or unreadable input becomes a BadRequestException, which is a 400.
 * Parser-configuration and transformer failures are rethrown unchecked as RuntimeException.
 */
package org.glassfish.cafe.simulator.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.glassfish.cafe.simulator.xcap.server.errors.BadRequestException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses XML into DOM and writes DOM nodes back as text. XML that does not parse comes from the
 * client, so it is reported as a bad request.
 */
public class DomHelper {

    public static Document parse(InputStream in, boolean namespaceAware) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The caller chooses namespace awareness. When it is false, element names are kept
            // exactly as written, prefix included, and no namespace URI is resolved.
            factory.setNamespaceAware(namespaceAware);
            return factory.newDocumentBuilder().parse(in);
        } catch (SAXException e) {
            throw new BadRequestException("not well-formed XML", e);
        } catch (IOException e) {
            throw new BadRequestException("could not read XML", e);
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes the text as UTF-8, which is the parser's default when the text has no encoding
     * declaration.
     */
    public static Document parse(String xml, boolean namespaceAware) {
        return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), namespaceAware);
    }

    /**
     * An element or document as XML without declaration; an attribute as its value.
     */
    public static String toString(Node node) {
        // An attribute cannot be serialized as a standalone node, so its value alone is returned.
        if (node instanceof Attr) {
            return node.getNodeValue();
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without a declaration, the result can be embedded inside another XML document or
            // response body.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }
}
