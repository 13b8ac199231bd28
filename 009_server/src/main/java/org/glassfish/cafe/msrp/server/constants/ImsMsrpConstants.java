package org.glassfish.cafe.msrp.server.constants;

/**
 * MSRP header definitions useful for decoding & encoding MSRP messages.
 */
public interface ImsMsrpConstants {

    /**
     * MSRP Header prefix.
     */
    String MSRP = "MSRP ";

    /**
     * Content-Type Header prefix.
     */
    String CONTENT_TYPE = "Content-Type: ";

    /**
     * Content-Disposition Header prefix.
     */
    String CONTENT_DISPOSITION = "Content-Disposition: ";

    /**
     * Byte-Range Header prefix.
     */
    String BYTE_RANGE = "Byte-Range: ";

    /**
     * Failure-Report Header prefix.
     */
    String FAILURE_REPORT = "Failure-Report: ";

    /**
     * Success-Report Header prefix.
     */
    String SUCCESS_REPORT = "Success-Report: ";

    /**
     * Message-ID Header prefix.
     */
    String MESSAGE_ID = "Message-ID: ";

    /**
     * From-Path Header prefix.
     */
    String FROM_PATH = "From-Path: ";

    /**
     * To-Path Header prefix.
     */
    String TO_PATH = "To-Path: ";

    /**
     * Status Header prefix.
     */
    String STATUS = "Status: ";

    /**
     * Default name space for status header.
     */
    String STATUS_DEFAULT_NAMESPACE = "000 ";

    /**
     * MSRP end of line indicator.
     */
    String CRLF = "\r\n";

    /**
     * MSRP white space (space character).
     */
    String SP = " ";

    /**
     * MSRP end of message sequence (7 hyphens).
     */
    String END_SEQUENCE = "-------";

    /**
     * MSRP last chunk continuation indicator.
     */
    char CONTINUATION_FINISHED = '$';

    /**
     * MSRP more chunks follow continuation indicator.
     */
    char CONTINUATION_CONTINUED = '+';

    /**
     * MSRP message aborted indicator.
     */

    char CONTINUATION_CANCELLED = '#';

    /**
     * MSRP method name SEND.
     */
    String METHOD_SEND = "SEND";

    /**
     * MSRP method name REPORT.
     */
    String METHOD_REPORT = "REPORT";

    /**
     * CPIM MSRP header prefix DateTime.
     */
    String DATE_TIME = "DateTime: ";

    /**
     * CPIM MSRP header prefix From.
     */
    String FROM = "From: ";

    /**
     * CPIM MSRP header prefix To.
     */
    String TO = "To: ";

    /**
     * Value attachment to be used in Content-Disposition header.
     */
    String ATTACHMENT = "attachment;";

    /**
     * Value filename to be used in Content-Disposition header.
     */
    String FILENAME = "filename=";

    /**
     * Sent as the outer Content-Type when a chunk is CPIM-wrapped. The chunk's own type then goes
     * inside the CPIM block.
     */
    String MESSAGE_CPIM = "message/cpim";

    String TEXT_PLAIN = "text/plain";

    /**
     * Media direction values.
     */
    String RECVONLY = "recvonly";
    String INACTIVE = "inactive";
    String SENDONLY = "sendonly";

    /* Success-Report header values. */
    String REQUEST_SUCCESS_REPORT_YES = "yes";
    /**
     * The Success-Report and Failure-Report yes/no constants hold identical strings, so either
     * pair compares equal. Only Failure-Report adds "partial". Header prefixes above all end in ":
     * ", so values are appended directly after them. ATTACHMENT ends in ";" so FILENAME follows
     * it, giving "attachment;filename=x".
     */
    String REQUEST_SUCCESS_REPORT_NO = "no";
    
    /* Failure-Report header value yes. */
    String REQUEST_FAILURE_REPORT_YES = "yes";
    
    /* Failure-Report header value no. */
    String REQUEST_FAILURE_REPORT_NO = "no";
    
    /* Failure-Report header value partial. */
    String REQUEST_FAILURE_REPORT_PARTIAL = "partial";
    
}
