/*
 * Holds SIP and MSRP status codes as int constants and turns a code into its reason phrase through
 * two separate lookups, one for SIP codes and one for MSRP codes. Both lookups are static, keep no
 * state and fall back to the text UNKNOWN for any code their switch does not list.
 */
package org.glassfish.cafe.msrp.server.constants;

/**
 * SIP and MSRP status codes and their reason phrases.
 */
public class StatusCode {

    /**
     * Not listed in either switch, so both lookups give UNKNOWN for 0.
     */
    public static final int SIP_SC_REFRESH_STOPPED = 0;

    public static final int SC_100_TRYING = 100;

    public static final int SC_180_RINGING = 180;

    public static final int SC_183_SESSION_PROGRESS = 183;

    public static final int SC_200_OK = 200;

    public static final int SC_202_ACCEPTED = 202;

    public static final int SC_300_MULTIPLE_CHOICES = 300;

    public static final int SC_401_UNAUTHORIZED = 401;

    public static final int SC_404_FILE_NOT_FOUND = 404;

    public static final int SC_407_PROXY_AUTHENTICATION_REQUIRED = 407;

    public static final int SC_444_TEMPORARY_NOTIFY_OK = 444;

    public static final int SC_480_TEMPORARILY_UNAVAILABLE = 480;

    public static final int SC_486_BUSY_HERE = 486;

    public static final int SC_487_REQUEST_TERMINATED = 487;

    public static final int SC_488_NOT_ACCEPTABLE_HERE = 488;

    public static final int SC_580_PRECONDITION_FAILURE = 580;

    /**
     * Same value as SC_200_OK; each switch has its own case for 200, and both give OK.
     */
    public static final int MSRP_SC_200_OK = 200;

    public static final int MSRP_SC_400_UNINTELLIGIBLE = 400;

    public static final int MSRP_SC_403_NOT_ALLOWED = 403;

    public static final int MSRP_SC_408_TIME_OUT = 408;

    public static final int MSRP_SC_413_UNDESIRED = 413;

    public static final int MSRP_SC_415_UNSUPPORTED_MIMETYPE = 415;

    public static final int MSRP_SC_423_OUT_OF_BOUNDS = 423;

    public static final int MSRP_SC_481_NO_SESSION = 481;

    public static final int MSRP_SC_501_UNKNOWN_METHOD = 501;

    public static final int MSRP_SC_506_BUSY = 506;

    /**
     * Only 100, 180, 183, 200, 202, 401, 404, 407, 486 and 580 have a phrase here; the other SIP
     * codes above, such as 300, 444, 480, 487 and 488, give UNKNOWN, as does an MSRP-only code
     * like 481.
     */
    public static String getSipReason(int statuscode) {

        // Default kept when no case matches, so the result is never null.
        String ret = "UNKNOWN";

        switch (statuscode) {
        case SC_100_TRYING:
            ret = "TRYING";
            break;
        case SC_180_RINGING:
            ret = "RINGING";
            break;
        case SC_183_SESSION_PROGRESS:
            ret = "SESSION PROGRESS";
            break;
        case SC_200_OK:
            ret = "OK";
            break;
        case SC_202_ACCEPTED:
            ret = "ACCEPTED";
            break;
        case SC_401_UNAUTHORIZED:
            ret = "UNAUTHORIZED";
            break;
        case SC_404_FILE_NOT_FOUND:
            ret = "FILE NOT FOUND";
            break;
        case SC_407_PROXY_AUTHENTICATION_REQUIRED:
            ret = "PROXY AUTHENTICATION REQUIRED";
            break;
        case SC_486_BUSY_HERE:
            ret = "BUSY HERE";
            break;
        case SC_580_PRECONDITION_FAILURE:
            ret = "PRECONDITION FAILURE";
            break;
        }

        return ret;

    }

    /**
     * Covers each MSRP_SC constant; a SIP code such as 486 or 180 gives UNKNOWN, while 200 gives
     * OK since the values match.
     */
    public static String getMsrpReason(int statuscode) {

        String ret = "UNKNOWN";

        switch (statuscode) {
        case MSRP_SC_200_OK:
            ret = "OK";
            break;
        case MSRP_SC_400_UNINTELLIGIBLE:
            ret = "UNINTELLIGIBLE";
            break;
        case MSRP_SC_403_NOT_ALLOWED:
            ret = "NOT ALLOWED";
            break;
        case MSRP_SC_408_TIME_OUT:
            ret = "TIME OUT";
            break;
        case MSRP_SC_413_UNDESIRED:
            ret = "UNDESIRED";
            break;
        case MSRP_SC_415_UNSUPPORTED_MIMETYPE:
            ret = "UNSUPPORTED MIMETYPE";
            break;
        case MSRP_SC_423_OUT_OF_BOUNDS:
            ret = "OUT OF BOUNDS:";
            break;
        case MSRP_SC_481_NO_SESSION:
            ret = "NO SESSION";
            break;
        case MSRP_SC_501_UNKNOWN_METHOD:
            ret = "UNKNOWN METHOD";
            break;
        case MSRP_SC_506_BUSY:
            ret = "BUSY";
            break;
        }

        return ret;

    }

}
