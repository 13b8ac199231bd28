/*
 * Turns XcapRequest objects into HTTP calls against the URL of the XCAP root followed by the
 * resource's URL and an optional xmlns() query. send picks the HTTP method from the operation, and
 * every call goes through exchange, which wraps the status, headers and body into an
 * XcapResponseImpl. For the recursive create, parent walks from an attribute to its element, from
 * an element to its parent element or document, and stops at the document, which has no parent. A
 * successful FETCH writes the body back into the resource, so the request's resource is changed as
 * well as returned.
 */
package org.glassfish.cafe.xcap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.glassfish.cafe.xcap.client.XcapAttribute;
import org.glassfish.cafe.xcap.client.XcapClient;
import org.glassfish.cafe.xcap.client.XcapDocument;
import org.glassfish.cafe.xcap.client.XcapDocumentSelector;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapResource;
import org.glassfish.cafe.xcap.client.XcapResponse;
import org.glassfish.cafe.xcap.client.XcapRoot;

/**
 * Sends XCAP requests over HTTP (java.net.HttpURLConnection) to the resource's URL below the XCAP
 * root: FETCH is a GET whose body becomes the resource's content, CREATE_OR_REPLACE a PUT of the
 * content, DELETE a DELETE. CREATE_OR_REPLACE_RECURSIVE is a PUT that, when the server answers
 * 409 (the parent is missing), first puts the parent the same way, up to the document, and then
 * tries again. Steps with a namespace prefix go with the xmlns() query that binds it.
 */
public class XcapClientImpl implements XcapClient {

    /**
     * Splits a resource URL into the document part and the node-selector steps that query scans
     * for namespace prefixes.
     */
    private static final String SEPARATOR = "/~~/";

    private static final int CONFLICT = 409;

    private final XcapRoot itsXcapRoot;

    public XcapClientImpl(final XcapRoot aXcapRoot) {
        this.itsXcapRoot = aXcapRoot;
    }

    public XcapRoot getXcapRoot() {
        return itsXcapRoot;
    }

    public XcapResponse send(final XcapRequest aRequest) throws XcapException {
        XcapResource resource = aRequest.getResource();
        // The root's toString has no trailing slash, and the resource URL starts with one.
        String url = itsXcapRoot + resource.getUrl() + query(resource);
        switch (aRequest.getOperation()) {
            case FETCH:
                XcapResponse fetched = exchange("GET", url, aRequest.getHeaders(), null);
                if (fetched.isSuccess()) {
                    // Only a 2xx body is copied, so a failed fetch leaves the resource's content
                    // as it was.
                    resource.setContent(fetched.getContent());
                }
                return fetched;
            case DELETE:
                return exchange("DELETE", url, aRequest.getHeaders(), null);
            case CREATE_OR_REPLACE:
                return exchange("PUT", url, aRequest.getHeaders(), resource);
            // Handles CREATE_OR_REPLACE_RECURSIVE and any other operation not matched above.
            default:
                XcapResponse response = exchange("PUT", url, aRequest.getHeaders(), resource);
                XcapResource parent = parent(resource);
                // A document has no parent, so a 409 on a document is returned as it is, and the
                // recursion ends there.
                if (response.getStatus() == CONFLICT && parent != null) {
                    // The parent is put with the same operation, so a missing grandparent is
                    // created first. This request carries none of the original request's headers.
                    XcapResponse parentResponse = send(new XcapRequestImpl(parent, aRequest.getOperation()));
                    if (!parentResponse.isSuccess()) {
                        return parentResponse;
                    }
                    // The first answer is discarded, and the second PUT's result is returned even
                    // if it fails again.
                    response = exchange("PUT", url, aRequest.getHeaders(), resource);
                }
                return response;
        }
    }

    /**
     * Fetches the namespace bindings in scope at the root element of the document (RFC 4825,
     * 7.10: GET of the node selector .../namespace::*) and gives them as namespace to prefix,
     * the default namespace with the empty prefix.
     */
    public Map<String, String> retrieveNamespace2PrefixMapping(final XcapDocumentSelector aSelector)
            throws XcapException {
        // The request is sent with no extra headers.
        XcapResponse response = exchange("GET", itsXcapRoot + "/" + aSelector + SEPARATOR + "*/namespace::*",
                new HashMap<String, List<String>>(), null);
        if (!response.isSuccess()) {
            throw new XcapException("namespace bindings of " + aSelector + ": " + response.getStatus() + " "
                    + response.getResponseMessage());
        }
        Map<String, String> result = new HashMap<String, String>();
        try {
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            XMLStreamReader reader = xif.createXMLStreamReader(new StringReader(response.getContent()));
            // Moves to the first start tag. The loop then reads only the namespace declarations
            // made on that element, not those of its children.
            reader.nextTag();
            for (int i = 0; i < reader.getNamespaceCount(); i++) {
                String prefix = reader.getNamespacePrefix(i);
                // A prefix of null means the default namespace, so it is stored as "", the same
                // form used by the documents' namespace-to-prefix maps.
                result.put(reader.getNamespaceURI(i), prefix == null ? "" : prefix);
            }
        } catch (XMLStreamException ex) {
            throw new XcapException(ex);
        }
        return result;
    }

    /**
     * The element or document an element hangs below, the element of an attribute; null for a
     * document.
     */
    private static XcapResource parent(final XcapResource aResource) {
        if (aResource instanceof XcapElement) {
            XcapElement element = (XcapElement) aResource;
            return element.getParent() != null ? element.getParent() : element.getDocument();
        }
        if (aResource instanceof XcapAttribute) {
            return ((XcapAttribute) aResource).getParent();
        }
        return null;
    }

    /**
     * ?xmlns(prefix=%22uri%22)... for each prefix of the document's map that a step of the node
     * selector uses; empty when there is none.
     */
    private static String query(final XcapResource aResource) {
        String url = aResource.getUrl();
        int separator = url.indexOf(SEPARATOR);
        // An attribute uses its element's document. A document resource gives null here and so no
        // query.
        XcapResource element = aResource instanceof XcapAttribute ? parent(aResource) : aResource;
        XcapDocument document = element instanceof XcapElement ? ((XcapElement) element).getDocument() : null;
        if (separator < 0 || document == null || document.getNamespace2PrefixMap() == null) {
            return "";
        }
        // The leading / lets the first step match "/prefix:" just as the later steps do.
        String steps = "/" + url.substring(separator + SEPARATOR.length());
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> binding : document.getNamespace2PrefixMap().entrySet()) {
            String prefix = binding.getValue();
            // The default namespace (empty prefix) needs no binding. For example, a map of urn:x
            // to x and the steps x:list/x:entry give ?xmlns(x=%22urn:x%22). Several bindings are
            // appended one after another without a separator.
            if (prefix != null && !"".equals(prefix) && steps.contains("/" + prefix + ":")) {
                query.append("xmlns(").append(prefix).append("=%22").append(binding.getKey()).append("%22)");
            }
        }
        return query.length() == 0 ? "" : "?" + query;
    }

    private static XcapResponse exchange(final String aMethod, final String anUrl,
            final Map<String, List<String>> aHeaders, final XcapResource aBody) throws XcapException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(anUrl).openConnection();
            connection.setRequestMethod(aMethod);
            for (Map.Entry<String, List<String>> header : aHeaders.entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            if (aBody != null) {
                byte[] content = aBody.getContent().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // This runs after the request headers were added, so it replaces any Content-Type
                // set on the request with the resource's own type.
                connection.setRequestProperty("Content-Type", aBody.getContentType());
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }
            int status = connection.getResponseCode();
            // Headers are copied into a case-insensitive map, so callers can look up "etag" or
            // "ETag" alike.
            Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which a TreeMap with
                // this comparator could not hold.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            // Statuses of 400 and above have their body on the error stream, which can be null. In
            // that case the response content is null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new XcapResponseImpl(status, connection.getResponseMessage(), headers, read(in),
                    connection.getContentType());
        } catch (IOException ex) {
            throw new XcapException(ex);
        }
    }

    /**
     * Reads the whole stream as UTF-8 and always closes it. A null stream gives null.
     */
    private static String read(final InputStream anInput) throws IOException {
        if (anInput == null) {
            return null;
        }
        try {
            return new String(anInput.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            anInput.close();
        }
    }
}
