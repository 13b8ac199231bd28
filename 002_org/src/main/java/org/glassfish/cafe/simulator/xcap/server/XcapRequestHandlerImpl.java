/*
 * Carries out XCAP reads, writes and deletes on stored XML documents through a shared document
 * DAO. Each operation reads the document named by the request's selector and checks the If-Match
 * etag against the stored etag. It then works on the whole document or on the one node the
 * selector's XPath picks out. Changed documents are saved back through the DAO, and the etag the
 * DAO returns goes into the result. Failures are thrown as typed exceptions rather than returned
 * as results.
 */
package org.glassfish.cafe.simulator.xcap.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.glassfish.cafe.simulator.util.DomHelper;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.xcap.server.data.XcapDoc;
import org.glassfish.cafe.simulator.xcap.server.data.XcapDocumentDao;
import org.glassfish.cafe.simulator.xcap.server.errors.BadRequestException;
import org.glassfish.cafe.simulator.xcap.server.errors.NoParentException;
import org.glassfish.cafe.simulator.xcap.server.errors.NotFoundException;
import org.glassfish.cafe.simulator.xcap.server.errors.PreConditionFailedException;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XcapRequestHandlerImpl implements XcapRequestHandler {

    /**
     * The DAO is shared by all instances and is fetched from ReferenceContainer by the first
     * constructor call.
     */
    private static XcapDocumentDao dao;
    private static final Logger logger = Logger.getLogger(XcapRequestHandlerImpl.class.getName());

    public XcapRequestHandlerImpl() {
        if (dao == null) {
            dao = ReferenceContainer.INSTANCE.getReference(XcapDocumentDao.class);
        }
    }

    public XcapResult get(final XcapRequest xcapRequest) {
        Selector selector = xcapRequest.getSelector();
        XcapDoc doc = read(selector);
        // A null from the DAO means there is no such document, which a GET reports as not found.
        if (doc == null) {
            throw new NotFoundException(selector.toString());
        }

        String docEtag = doc.getEtag();
        // The etag check runs before any node lookup, so a stale etag fails even when the node is
        // missing.
        checkIfMatchEtag(selector, xcapRequest.getIfMatchEtag(), docEtag);

        if (selector.getNodeSelector() == null) {
            // With no node selector, the whole DOM is serialized and sent with the app usage's
            // MIME type.
            return new XcapResultImpl(200, selector.getContentType(), doc.getEtag(), DomHelper.toString(doc.getDom()));
        }
        else {
            Node node = getPart(doc, selector, xcapRequest);
            if (node == null) {
                throw new NotFoundException(selector.toString());
            }
            return new XcapResultImpl(200, selector.getContentType(), doc.getEtag(), DomHelper.toString(node));
        }
    }

    public void checkIfMatchEtag(final Selector selector, final String ifMatchEtag, final String docEtag) {
        // A null If-Match or "*" always passes. Any other value must equal the stored etag
        // exactly, or the call throws PreConditionFailedException carrying both etags.
        if (ifMatchEtag != null && !ifMatchEtag.equals("*") && !ifMatchEtag.equals(docEtag)) {
            throw new PreConditionFailedException(selector.toString(), ifMatchEtag, docEtag);
        }
    }

    public Node getPart(final XcapDoc doc, final Selector selector, final XcapRequest xcapRequest) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            xpath.setNamespaceContext(xcapRequest.getNamespaceContext());
            NodeList nodes = (NodeList) xpath.evaluate(selector.getXpathNodeSelector(), doc.getDom(), XPathConstants.NODESET);
            // Zero matches and more than one match both give null, so callers report not found
            // unless the selector names exactly one node.
            if (nodes.getLength() > 1) {
                return null;
            }
            if (nodes.getLength() == 0) {
                return null;
            }
            return nodes.item(0);

        }
        catch (XPathExpressionException e) {
            // An expression that fails to compile or evaluate is reported as not found, not as a
            // bad request.
            throw new NotFoundException(selector.getNodeSelector(), e);
        }
    }

    /**
     * Creates or replaces a whole document, or inserts or replaces one element or attribute inside
     * an existing document.
     */
    public XcapResult put(XcapRequest xcapRequest) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        Selector selector = xcapRequest.getSelector();
        String ifMatchEtag = xcapRequest.getIfMatchEtag();
        XcapDoc oldDoc = read(selector);
        // With no stored document, only a whole-document PUT can succeed, because a node PUT has
        // no parent to go into.
        if (oldDoc == null) {
            // An etag other than "*" cannot match a document that does not exist yet.
            if (ifMatchEtag != null && !ifMatchEtag.equals("*")) {
                //create
                throw new PreConditionFailedException(selector.toString(), ifMatchEtag, "should not be present on create");
            }
            if (selector.getType() == Selector.SelectorType.DOCUMENT) {
                final String newEtag = save(selector, xcapRequest.getXcapDoc());
                // The result is 201 with the new etag and no body or content type.
                return new XcapResultImpl(201, null, newEtag, null);
            }
            else {
                throw new NoParentException(selector.toString());
            }
        }
        else {
            String docEtag = oldDoc.getEtag();
            checkIfMatchEtag(selector, xcapRequest.getIfMatchEtag(), docEtag);
            // Replacing an existing document answers 200; only creating one answers 201.
            if (selector.getType() == Selector.SelectorType.DOCUMENT) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST, "document replace ");
                }
                final String newEtag = save(selector, xcapRequest.getXcapDoc());
                return new XcapResultImpl(200, null, newEtag, null);
            }
            else if (selector.getType() == Selector.SelectorType.ATTRIBUTE) {
                try {
                    xpath.setNamespaceContext(xcapRequest.getNamespaceContext());
                    // The parent must resolve to an element. For example, "/list/entry/@uri" looks
                    // up "/:list/:entry".
                    Element parent = (Element) xpath.evaluate(selector.getParentXpathNodeSelector(), oldDoc.getDom(), XPathConstants.NODE);
                    if (parent == null) {
                        throw new NoParentException(selector.toString());
                    }
                    // This skips the parent part and the "/@" after it. Node "/list/entry/@uri"
                    // with parent "/list/entry" (11 chars) gives "uri", starting at index 13.
                    String name = selector.getNodeSelector().substring(selector.getParentNodeSelector().length() + 2);
                    // The code is 200 for replacing an existing attribute and 201 for adding one.
                    // It is decided before setAttribute changes the answer.
                    int code = parent.hasAttribute(name) ? 200 : 201;
                    parent.setAttribute(name, xcapRequest.getAttributeValue());
                    return new XcapResultImpl(code, null, save(selector, oldDoc), null);
                }
                catch (XPathExpressionException e) {
                    throw new BadRequestException(selector.toString(), e);
                }
            }
            else {
                // element
                try {
                    int code = 200;
                    // The body's root element must be imported into the stored DOM before it can
                    // be inserted, since DOM refuses nodes owned by another document. The deep
                    // import copies its whole subtree.
                    Node newNode = oldDoc.getDom().importNode(xcapRequest.getXcapDoc().getDom().getDocumentElement(), true);
                    xpath.setNamespaceContext(xcapRequest.getNamespaceContext());
                    // XPathConstants.NODE yields the first match in document order, so unlike
                    // getPart, several matches do not fail here.
                    Node oldNode = (Node) xpath.evaluate(selector.getXpathNodeSelector(), oldDoc.getDom(), XPathConstants.NODE);
                    Node parent = null;
                    if (oldNode != null) {
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "node replace ");
                        }
                        parent = oldNode.getParentNode();
                        // The replacement keeps the node's position among its siblings.
                        parent.replaceChild(newNode, oldNode);
                    }
                    else {
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.log(Level.FINEST, "node create " + selector.getParentNodeSelector());
                        }
                        xpath.setNamespaceContext(xcapRequest.getNamespaceContext());

                        parent = (Node) xpath.evaluate(selector.getParentXpathNodeSelector(), oldDoc.getDom(), XPathConstants.NODE);
                        if (parent == null) {
                            throw new NoParentException(selector.toString());
                        }
                        // A new element is appended after the parent's existing children.
                        parent.appendChild(newNode);
                        code = 201;
                    }
                    oldDoc.reparse();
                    final String newEtag = save(selector, oldDoc);
                    return new XcapResultImpl(code, null, newEtag, null);
                }
                catch (XPathExpressionException e) {
                    throw new BadRequestException(selector.toString(), e);
                }
            }
        }
    }

    public XcapResult delete(XcapRequest xcapRequest) {
        XPathFactory.newInstance().newXPath();
        Selector selector = xcapRequest.getSelector();
        XcapDoc doc = read(selector);
        if (doc == null) {
            throw new NotFoundException(selector.toString());
        }
        String docEtag = doc.getEtag();
        checkIfMatchEtag(selector, xcapRequest.getIfMatchEtag(), docEtag);

        // Without a node selector, the whole document is removed and no etag is returned.
        if (selector.getNodeSelector() == null) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.log(Level.FINEST, "document delete ");
            }
            remove(selector);
            return new XcapResultImpl(200, null, null, null);
        } else {
            if (logger.isLoggable(Level.FINEST)) {
                logger.log(Level.FINEST, "node delete ");
            }

            Node node = getPart(doc, selector, xcapRequest);
            if (node == null) {
                throw new NotFoundException(selector.toString());
            }
            // In DOM an attribute is not a child of its element and its parent node is null, so it
            // is removed through its owner element.
            if (node instanceof Attr) {
                ((Attr) node).getOwnerElement().removeAttributeNode((Attr) node);
            } else {
                node.getParentNode().removeChild(node);
            }
            final String newEtag = save(selector, doc);
            return new XcapResultImpl(200, null, newEtag, null);
        }
    }

    private String save(final Selector selector, final XcapDoc xcapDoc) {
        return dao.save(selector, xcapDoc);
    }

    /**
     * Callers treat a null return as no stored document.
     */
    private XcapDoc read(final Selector selector) {
        return dao.read(selector);
    }

    private void remove(final Selector selector) {
        dao.remove(selector);
    }
}
