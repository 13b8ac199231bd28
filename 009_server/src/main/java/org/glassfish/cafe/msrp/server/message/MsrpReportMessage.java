/*
 * Builds the whole REPORT request for one delivered message as a single header block with no body.
 * It is therefore finished at once and offers no further chunks. getTransactionId returns null
 * until getFirst2K has run, since only getFirst2K stores the id.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.constants.StatusCode;

public class MsrpReportMessage implements MsrpMessage {

	private MSRPLog log;
	private Logger logger;
	private MsrpReportChunk reportChunk;

	private String transactionId;

	public MsrpReportMessage(MsrpReportChunk chunk) {
		log = MSRPLog.getServerLog();
		logger = log.getLogger();
		reportChunk = chunk;
	}

	public void cancel() {
		
	}

	public byte[] getFirst2K(String transactionId) {
		this.transactionId = transactionId;
		
		int total = reportChunk.getRangeTotal();

		StringBuffer sb = new StringBuffer();
		sb.append("MSRP ");
		sb.append(transactionId);
		sb.append(" REPORT");
		sb.append("\r\n");

		// The paths are swapped: the report goes back along the original From-Path, and the
		// original To-Path becomes its From-Path.
		sb.append("To-Path: ");
		sb.append(reportChunk.getFromPath());
		sb.append("\r\n");

		sb.append("From-Path: ");
		sb.append(reportChunk.getToPath());
		sb.append("\r\n");

		sb.append("Message-ID: ");
		sb.append(reportChunk.getMessageId());
		sb.append("\r\n");

		// Claims the whole message, e.g. a total of 500 gives Byte-Range: 1-500/500.
		sb.append("Byte-Range: ");
		sb.append("1-");
		sb.append(total);
		sb.append("/");
		sb.append(total);
		sb.append("\r\n");
		
		// Namespace 000, then the code and its reason text, e.g. 200 gives Status: 000 200
		// followed by the reason that StatusCode looks up.
		sb.append("Status: ");
		sb.append("000 ");
		sb.append(reportChunk.getStatusCode());
		sb.append(" ");
		sb.append(StatusCode.getMsrpReason(reportChunk.getStatusCode()));
		sb.append("\r\n");

		if (log.isFinerLevel()) {
			logger.finer("Report: " + sb.toString());
		}

		return sb.toString().getBytes();
	}

	public String getMessageId() {
		return reportChunk.getMessageId();
	}

	public byte[] getNextDataChunk() {
		return null;
	}

	public boolean hasMoreData() {
		return false;
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean isFinished() {
		return true;
	}

	public boolean containsData() {
		return reportChunk.getDataLength() != 0;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public InternalChunk getFirstChunk() {
		return reportChunk;
	}

}
