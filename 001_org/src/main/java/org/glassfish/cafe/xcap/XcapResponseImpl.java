/*
 * Holds one HTTP answer as produced by XcapClientImpl.exchange. Content is null when the server
 * sent no readable body. The headers map is kept exactly as given, and exchange passes one that
 * ignores case.
 */
package org.glassfish.cafe.xcap;

import java.util.List;
import java.util.Map;

import org.glassfish.cafe.xcap.client.XcapResponse;

/**
 * What the server answered: status line, headers (looked up ignoring case), body and its type.
 */
public class XcapResponseImpl implements XcapResponse {

    private final int itsStatus;

    private final String itsResponseMessage;

    private final Map<String, List<String>> itsHeaders;

    private final String itsContent;

    private final String itsContentType;

    public XcapResponseImpl(final int aStatus, final String aResponseMessage,
            final Map<String, List<String>> aHeaders, final String aContent, final String aContentType) {
        this.itsStatus = aStatus;
        this.itsResponseMessage = aResponseMessage;
        this.itsHeaders = aHeaders;
        this.itsContent = aContent;
        this.itsContentType = aContentType;
    }

    public int getStatus() {
        return itsStatus;
    }

    /**
     * Any 2xx status.
     */
    public boolean isSuccess() {
        // send uses this both to decide whether a FETCH body goes into the resource and whether a
        // recursive parent PUT may be followed by the retry. For example, 204 counts as success
        // and 304 does not.
        return itsStatus >= 200 && itsStatus < 300;
    }

    public Map<String, List<String>> getHeaders() {
        return itsHeaders;
    }

    public String getContent() {
        return itsContent;
    }

    public String getContentType() {
        return itsContentType;
    }

    public String getResponseMessage() {
        return itsResponseMessage;
    }

    @Override
    public String toString() {
        return itsStatus + " " + itsResponseMessage + " " + itsHeaders;
    }
}
