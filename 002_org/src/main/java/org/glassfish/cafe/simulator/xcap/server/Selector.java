/*
 * Parses an XCAP request URI into a document part and an optional node part, then turns the node
 * part into XPath expressions. The constructor does all the parsing once. It decodes the URI,
 * splits it at "/~~", derives the parent of the last step and classifies the target as a document,
 * element or attribute. The document part must have four segments, read as auid, tree, xui and
 * filename. The XPath getters and getAppUsage work from these parsed fields on demand.
 */
package org.glassfish.cafe.simulator.xcap.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.xcap.server.errors.NotFoundException;

public class Selector {

    private String nodeSelector;
    private String docSelector;

    private final String auid;

    private final String tree;
    private final String xui;
    private final String filename;
    
    private final String parentSelector;
    private final SelectorType type;
    private final String selectorString;

    private String xpathNodeSelector;
    /**
     * This is shared by every Selector and is fetched from ReferenceContainer on first use in
     * getAppUsage.
     */
    private static AppUsageRepository appUsageRepository;

    public enum SelectorType {

        ATTRIBUTE, ELEMENT, DOCUMENT
    }
    private static final Logger logger = Logger.getLogger(Selector.class.getName());
    /** A step: [prefix:]name or @attribute, then predicates, whose values may hold a "/". */
    private static final Pattern pattern = Pattern.compile("(@?[^:/\\[]+)(:?)((?:[^/\\[]|\\[[^\\]]*\\])*)");

    public Selector(final String selector) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("selector for " + selector);
        }
        try {
            // The URI is decoded once, before any splitting, so an encoded "%2F" outside a
            // predicate acts as a path separator in every part below.
            selectorString = URLDecoder.decode(selector, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException(e);
        }

        // The limit of 2 keeps any later "/~~" inside the node part. Without "/~~" the URI names a
        // whole document.
        String[] parts = selectorString.split("/~~", 2);
        if (parts.length == 1) {
            nodeSelector = null;
            parentSelector = null;
            type = SelectorType.DOCUMENT;
        }
        else {
            nodeSelector = parts[1];
            if (nodeSelector.endsWith("/")) {
                nodeSelector = nodeSelector.substring(0, nodeSelector.length() - 1);
            }
            // Example: "/list/entry/@uri" splits at index 11 into parent "/list/entry" and last
            // step "@uri", which gives ATTRIBUTE. A node part "/list" splits at index 0, so its
            // parent is the empty string.
            int lastSlashIndex = lastStepSeparator(nodeSelector);
            if (lastSlashIndex >= 0) {
                parentSelector = nodeSelector.substring(0, lastSlashIndex);
                String lastElem = nodeSelector.substring(lastSlashIndex + 1, nodeSelector.length());
                if (lastElem.startsWith("@")) {
                    type = SelectorType.ATTRIBUTE;
                }
                else {
                    type = SelectorType.ELEMENT;
                }
            }
            else {
                // This is reached only when the node part has no separator outside predicates,
                // such as "list" in ".../~~list".
                parentSelector = null;
                type = SelectorType.ELEMENT;
            }
        }
        docSelector = parts[0];
        // Leading and trailing slashes are stripped so that the split below starts at the auid.
        if (docSelector.startsWith("/")) {
            docSelector = docSelector.replaceFirst("/", "");
        }
        if (docSelector.endsWith("/")) {
            docSelector = docSelector.substring(0, docSelector.length() - 1);
        }
        // The limit of 4 lets the filename keep further slashes. For example,
        // "resource-lists/users/u1/dir/index" gives auid "resource-lists", tree "users", xui "u1"
        // and filename "dir/index".
        String[] docparts = docSelector.split("/", 4);
        if (docparts.length < 4) {
            // The exception carries the URI as received, before decoding.
            throw new NotFoundException(selector);
        }
        auid = docparts[0];
        tree = docparts[1];
        xui = docparts[2];
        filename = docparts[3];

    }

    /** The last "/" that is not inside a predicate, or -1. */
    private static int lastStepSeparator(String steps) {
        int depth = 0;
        // Scanning backwards, a "]" enters a predicate and a "[" leaves it. So
        // "/list/entry[@uri='a/b']" returns 5, skipping the slash inside the brackets.
        for (int i = steps.length() - 1; i >= 0; i--) {
            char c = steps.charAt(i);
            if (c == ']') {
                depth++;
            } else if (c == '[') {
                depth--;
            } else if (c == '/' && depth == 0) {
                return i;
            }
        }
        return -1;
    }

    public String getNodeSelector() { //elementIdentifier/[attributeidentifier]
        return nodeSelector;
    }

    public String getParentNodeSelector() {
        return parentSelector;
    }

    public String getDocumentSelector() { // <auid>/<users|global>/<xui>/<filename>
        return docSelector;
    }

    public AppUsage getAppUsage() {
        if (appUsageRepository == null) {
            appUsageRepository = ReferenceContainer.INSTANCE.getReference(AppUsageRepository.class);
        }
        // Looking up the auid, including what happens when it is unknown, is left to the
        // repository.
        return appUsageRepository.getAppUsage(auid);
    }

    public String getContentType() {
        // The type is set on every constructor path, and only DOCUMENT needs the app usage lookup.
        switch (getType()) {
            case ATTRIBUTE:
                return "application/xcap-att+xml";
            case ELEMENT:
                return "application/xcap-el+xml";
            case DOCUMENT:
                return getAppUsage().getMimeType();
        }
        return null;
    }

    @Override
    public String toString() {
        // The handler uses this text as the message of the exceptions it throws.
        return new StringBuilder().
                append("selector :").append(selectorString).append("\n").
                append("<auid>/<users|global>/<xui>/<filename>/~~/elementidentifier/[attributeidentifier] where \n").
                append("\ntype = ").append(getType()).
                append("\nauid = ").append(auid).
                append("\ntree (users/global) = ").append(tree).
                append("\nxui = ").append(xui).
                append("\nfilename = ").append(filename).
                append("\nnodeselector = ").append(nodeSelector).
                append("parentnodeselector = ").append(parentSelector).append("\n").
                toString();


    }

    public SelectorType getType() {
        return type;
    }

    public String getXui() {
        return xui;
    }

    public String getFileName() {
        return filename;
    }

    public String getXpathNodeSelector() {
        // This returns null for a document selector, since the node selector is then null.
        return addNSprefixes(nodeSelector);
    }

    // steps without a prefix get the empty prefix, resolved to the app usage namespace
    private String addNSprefixes(final String steps) {
        // A null input, as for a document or for a node part with no separator, gives null.
        if (steps == null) {
            return null;
        }
        // The pattern never matches a "/" outside predicates, so each find returns one step. The
        // separators, including a leading one, are dropped here and re-added below.
        Matcher matcher = pattern.matcher(steps);
        StringBuffer result = new StringBuffer();
        // Every step gets a leading slash, so the result is absolute. Unprefixed element steps get
        // the empty prefix: "list/p:entry/@uri" becomes "/:list/p:entry/@uri".
        while (matcher.find()) {
            String part = null;
            // Only the leading name of a step gets a prefix; names inside its predicates are
            // copied as they are.
            if ("".equals(matcher.group(2)) && !matcher.group().startsWith("@")) {
                part = "/:" + matcher.group();
            }
            else {
                part = "/" + matcher.group();
            }
            result.append(part);
        }
        // An empty input, the parent of a single-step node part, gives an empty string.
        return result.toString();
    }

    public String getParentXpathNodeSelector() {
        // Example: the node part "/list/entry/@uri" has parent "/list/entry", which becomes
        // "/:list/:entry".
        return addNSprefixes(parentSelector);
    }
}
