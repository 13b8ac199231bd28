/*
 * Holds one operation on one resource plus the headers that XcapClientImpl.send adds to every HTTP
 * call it makes for this request. Headers are kept in insertion order, and each name maps to a
 * list, so one name can be sent several times.
 */
package org.glassfish.cafe.xcap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.glassfish.cafe.xcap.client.XcapRequest;
import org.glassfish.cafe.xcap.client.XcapResource;

/**
 * One operation on one resource, with the HTTP headers (If-Match, ...) to send along.
 */
public class XcapRequestImpl implements XcapRequest {

    private final XcapResource itsResource;

    private final Operation itsOperation;

    private final Map<String, List<String>> itsHeaders = new LinkedHashMap<String, List<String>>();

    public XcapRequestImpl(final XcapResource aResource, final Operation anOperation) {
        this.itsResource = aResource;
        this.itsOperation = anOperation;
    }

    public XcapResource getResource() {
        return itsResource;
    }

    public Operation getOperation() {
        return itsOperation;
    }

    public Map<String, List<String>> getHeaders() {
        // Returns the live map and not a copy. Changes made through it are sent with the request.
        return itsHeaders;
    }

    public void addHeaders(final Map<String, List<String>> aHeaderMap) {
        for (Map.Entry<String, List<String>> header : aHeaderMap.entrySet()) {
            addHeader(header.getKey(), header.getValue());
        }
    }

    /**
     * The values are added to those the header already has.
     */
    public void addHeader(final String aHeaderName, final List<String> aHeaderValue) {
        List<String> values = itsHeaders.get(aHeaderName);
        if (values == null) {
            values = new ArrayList<String>();
            itsHeaders.put(aHeaderName, values);
        }
        // Duplicate values are kept. Adding If-Match twice sends two If-Match headers.
        values.addAll(aHeaderValue);
    }

    /**
     * Wraps the single value in a list and appends it like the list form does.
     */
    public void addHeader(final String aHeaderName, final String aHeaderValue) {
        List<String> value = new ArrayList<String>();
        value.add(aHeaderValue);
        addHeader(aHeaderName, value);
    }

    public void removeHeader(final String aHeaderName) {
        itsHeaders.remove(aHeaderName);
    }

    @Override
    public String toString() {
        return itsOperation + " " + itsResource.getUrl() + " " + itsHeaders;
    }
}
