/*
 * Builds a request from the URI, the If-Match value, an optional body stream and the servlet query
 * string. The constructor parses the selector first, because its type decides how the body is
 * read. A document or element body becomes an XcapDocImpl, while an attribute body stays raw text.
 * Namespace prefixes declared in the query string fill a map that getNamespaceContext reads later.
 */
package org.glassfish.cafe.simulator.xcap.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.NamespaceContext;

import org.glassfish.cafe.simulator.xcap.server.data.XcapDoc;
import org.glassfish.cafe.simulator.xcap.server.data.XcapDocImpl;
import org.glassfish.cafe.simulator.xcap.server.errors.BadRequestException;

public class XcapRequestImpl implements XcapRequest{
    /**
     * This matches declarations like xmlns(p="urn:x"), where group 1 is the optional prefix and
     * group 2 is the namespace URI.
     */
    static final Pattern nsPattern = Pattern.compile("xmlns\\((\\w+){0,1}=\\\"([^\"]*)\"\\)*");

    private final String ifMatchEtag;
    private final XcapDoc xcapDoc;
    private String attributeValue;

    private Selector selector;

    private static final Logger logger = Logger.getLogger(XcapRequestImpl.class.getName());
    /**
     * Only the constructor writes this map, and a declaration without a prefix is stored under the
     * null key.
     */
    Map<String, String> nsMap = new HashMap<String, String>();

    public XcapRequestImpl(final String requestURI, final String ifMatchEtag, final HttpServletRequest request) {
        // Without a body stream, both xcapDoc and attributeValue stay null.
        this(requestURI, ifMatchEtag, null, request);
    }

    public XcapRequestImpl(final String requestURI, final String ifMatchEtag, ServletInputStream inputStream,
    final HttpServletRequest request) {
        selector = new Selector(requestURI);
        this.ifMatchEtag = ifMatchEtag;
        if (inputStream != null) {
            if (selector.getType() == Selector.SelectorType.DOCUMENT) {
                xcapDoc = new XcapDocImpl(inputStream, null);
            } else if (selector.getType() == Selector.SelectorType.ATTRIBUTE) {
                xcapDoc = null;
                try {
                    // The whole body is read and decoded as UTF-8 to form the attribute's value.
                    attributeValue = new String(inputStream.readAllBytes(), "UTF-8");
                } catch (IOException e) {
                    throw new BadRequestException(selector.toString(), e);
                }
            } else {
                // An element body needs the app usage resolved at this point, because its
                // namespace is passed to XcapDocImpl.
                xcapDoc = new XcapDocImpl(inputStream, selector.getAppUsage().getNameSpace());
            }
        } else {
             xcapDoc = null;
        }

        if (request.getQueryString() != null) {
            try {
                // Decoding happens before matching, so encoded quotes and parentheses in the query
                // still match the pattern.
                String querystring = URLDecoder.decode(request.getQueryString(), "UTF-8");                
                Matcher matcher = nsPattern.matcher(querystring);
                while (matcher.find()) {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.finest("found prefixes " + matcher.group(1)+" : "+matcher.group(2));
                    }
                    // A repeated prefix keeps the last URI given.
                    nsMap.put(matcher.group(1), matcher.group(2));
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed query is logged and ignored. Since decoding fails before any match,
                // the map stays empty.
                logger.log(Level.WARNING, "could not decode query string "+request.getQueryString(), e);
            }
        }
    }

    public Selector getSelector() {
        return selector;
    }

    public String getIfMatchEtag() {
        return ifMatchEtag;
    }

    public XcapDoc getXcapDoc() {
        return xcapDoc;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public NamespaceContext getNamespaceContext() {
        // A new context is created on each call, but it reads the live selector and prefix map.
        return new NamespaceContext(){
            public Iterator getPrefixes(String namespaceURI) {
                throw new UnsupportedOperationException();
            }

            public String getPrefix(String namespaceURI) {
                throw new UnsupportedOperationException();
            }

            public String getNamespaceURI(String prefix) {
                if (prefix == null) {
                    throw new NullPointerException("Null prefix");
                }
                // Selector puts the empty prefix on unprefixed steps, so those steps resolve to
                // the app usage's namespace.
                if("".equals(prefix)) {
                    // uri of the root document
                    return selector.getAppUsage().getNameSpace();
                }
                String ns = nsMap.get(prefix);
                if (ns == null) {
                    // An undeclared prefix yields the empty string instead of an error.
                    return "";
                } else {
                    return ns;
                }
            }
        };
    }
}
