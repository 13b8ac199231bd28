/*
 * Builds a header-only MSRP response from an MsrpResponseChunk: one line with the transaction id
 * and status code, then the paths, and no body or further chunks.
 */
package org.glassfish.cafe.msrp.server.message;

public class MsrpResponseMessage implements MsrpMessage {

	private MsrpResponseChunk responseChunk;

	public MsrpResponseMessage(MsrpResponseChunk chunk) {
		responseChunk = chunk;
	}

	public void cancel() {

	}

	/**
	 * Ignores its argument and uses the chunk's own transaction id, e.g. id abc with status 200
	 * gives MSRP abc 200. To-Path and From-Path are swapped so the response goes back to the
	 * sender.
	 */
	public byte[] getFirst2K(String transactionId) {

		StringBuffer sb = new StringBuffer();
		sb.append("MSRP ");
		sb.append(responseChunk.getTransactionId());
		sb.append(" ");
		sb.append(responseChunk.getStatusCode());
		sb.append("\r\n");

		sb.append("To-Path: ");
		sb.append(responseChunk.getFromPath());
		sb.append("\r\n");

		sb.append("From-Path: ");
		sb.append(responseChunk.getToPath());
		sb.append("\r\n");

		return sb.toString().getBytes();
	}

	public String getMessageId() {
		return responseChunk.getMessageId();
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
		return responseChunk.getDataLength() != 0;
	}

	public String getTransactionId() {
		return responseChunk.getTransactionId();
	}

	public InternalChunk getFirstChunk() {
		return responseChunk;
	}

}
