package org.glassfish.cafe.msrp.server.transaction;

import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.constants.ImsMsrpConstants;
import org.glassfish.cafe.msrp.server.constants.StatusCode;
import org.glassfish.cafe.msrp.server.transport.socket.TCPConnection;

/**
 * Turns the bytes read from a TCP connection into MSRP transactions and hands each one to the
 * connection: SEND content to the conference (answered with 200 and, when asked, a REPORT),
 * received REPORTs and responses.
 */
public class MsrpTransactionHandler {

    private MSRPLog log = MSRPLog.getServerLog();

    private Logger logger = log.getLogger();

    private TCPConnection connection;

    /** The transaction being read; it carries on over several reads. */
    private MsrpInternalTransaction transaction;

    public MsrpTransactionHandler(TCPConnection connection) {
        this.connection = connection;
    }

    /**
     * Feeds the first length bytes of data to the current transaction. Each time a transaction
     * ends, the bytes after it start the next one.
     */
    public void parseData(byte[] data, int length) {
        if (transaction == null) {
            transaction = new MsrpInternalTransaction(this);
        }
        transaction.addData(data, length);
        while (transaction.extract()) {
            byte[] remainder = transaction.getDataRemainder();
            transaction = new MsrpInternalTransaction(this);
            if (remainder.length == 0) {
                break;
            }
            transaction.addData(remainder, remainder.length);
        }
    }

    /**
     * Called for each piece of a SEND: the internal chunks of a long body and the end of the
     * transaction. Only the latter is answered, and the REPORT follows the last chunk of the message.
     */
    void handleSend(MsrpInternalTransaction chunk) {
        boolean endOfTransaction = !"INTERNAL".equals(chunk.getTransactionId());
        if (endOfTransaction && ImsMsrpConstants.REQUEST_FAILURE_REPORT_YES.equals(chunk.getFailureReport())) {
            connection.sendResponse(chunk, StatusCode.MSRP_SC_200_OK);
        }
        boolean lastChunk = chunk.getContinuationFlag() == ImsMsrpConstants.CONTINUATION_FINISHED;
        if (lastChunk && chunk.getRangeTotal() <= 0) {
            // Byte-Range absent or with an unknown total: the message ends with this chunk.
            chunk.setRangeTotal(chunk.getRangeStart() - 1 + chunk.getCpimLength() + chunk.getDataLength());
        }
        if (chunk.getContentType() != null) {
            connection.notifyContentReceived(chunk);
        }
        if (lastChunk && ImsMsrpConstants.REQUEST_SUCCESS_REPORT_YES.equals(chunk.getSuccessReport())) {
            connection.sendReport(chunk, StatusCode.MSRP_SC_200_OK);
        }
    }

    void handleReport(MsrpInternalTransaction chunk) {
        connection.reportReceived(chunk, chunk.getStatusCode());
    }

    /**
     * A response start line reads "MSRP id code [comment]"; the transaction holds "code [comment]"
     * as its method.
     */
    void handleResponse(MsrpInternalTransaction chunk) {
        String[] status = chunk.getMethod().split(" ");
        try {
            connection.responseReceived(chunk.getTransactionId(), Integer.parseInt(status[0]));
        } catch (NumberFormatException ex) {
            logger.warning("Invalid MSRP response: " + chunk.getMethod());
        }
    }
}
