package org.glassfish.cafe.msrp.server.message;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.transaction.MsrpInternalTransaction;

/**
 * Message whose body is read from the transaction's input stream. The first packet comes from
 * getFirst2K, the rest in CHUNK_SIZE pieces until the stream ends.
 */
public class StreamedMsrpMessage extends MsrpBaseMessage implements
		MsrpMessage {

	InputStream in;

	/**
	 * Starts true. Only a read that reports end of stream clears it; a failed read cancels the
	 * message instead.
	 */
	boolean hasMoreData = true;

	protected MSRPLog log = MSRPLog.getServerLog();

	protected Logger logger = log.getLogger();
	
	private String transactionId;
	
	private boolean isCanceled;
	
	private static final int CHUNK_SIZE = 1024;

	public StreamedMsrpMessage(InternalChunk chunk) {
		firstChunk = chunk;
		// The chunk must also be an MsrpInternalTransaction, or the cast throws.
		this.in = ((MsrpInternalTransaction) chunk).getInputStream();
	}

	
	public String getMessageId() {
		return firstChunk.getMessageId();
	}

	public byte[] getFirst2K(String transactionId) {
		try {
			
			this.transactionId = transactionId;
			byte[] headerPart = getMsrpHeaders(firstChunk, transactionId);

			// The range start advances by the bytes read, so the next packet continues after them.
			// E.g. a 300-byte header and an 8-char id leave 2048-300-10-8 = 1730 bytes, and start
			// 1 becomes 1731.
			int index = firstChunk.getRangeStart();

			// Keep the first packet, headers included, within 2K by
			// leaving room for the headers and the end line.
			int sizeForData = 2048 - headerPart.length - 10
					- transactionId.length();

			// create an array large enough to store the data
			byte[] dataPart = new byte[sizeForData];
			int numread = 0;
			int n = 0;

			// read the stream until the packet is full or the stream ends: the header then gives
			// the message's size if it ends here, or * (unknown) if more is to come
			while (numread < sizeForData && (n = in.read(dataPart, numread, sizeForData - numread)) != -1) {
				numread += n;
			}

			// -1 means the stream has ended
			if (n == -1) {
				hasMoreData = false;
			}
			firstChunk.setRangeTotal(hasMoreData ? -1 : index - 1 + numread);
			headerPart = getMsrpHeaders(firstChunk, transactionId);

			if (log.isFinerLevel()) {
				logger.finer("Header part = \n" + new String(headerPart));
			}

			// increase the seek point
			index += numread;
			firstChunk.setRangeStart(index);

			// A full read is sent as is. A short read is copied to its exact length so no unused
			// buffer bytes are sent.
			if (numread == sizeForData)
				return concat(headerPart, dataPart);

			byte[] result = new byte[numread];
			System.arraycopy(dataPart, 0, result, 0, numread);
			return concat(headerPart, result);
		} catch (Exception ex) {
			// A stream that can't be read ends the message: its headers go out and the sender
			// closes it as cancelled ('#').
			logger.log(Level.WARNING, "Failed to read the message.", ex);
			isCanceled = true;
			return getMsrpHeaders(firstChunk, transactionId);
		}
	}

	
	public boolean hasMoreData() {
		return hasMoreData;
	}

	public byte[] getNextDataChunk() {
		try {

			byte[] data = new byte[CHUNK_SIZE];
			int numread;

			numread = in.read(data);

			// End of stream clears hasMoreData, so isFinished turns true, and an empty array is
			// returned.
			if (numread < 0) {
				if (log.isFinerLevel()) {
					logger.finer("End of file reached.");
				}
				hasMoreData = false;
				return new byte[0];
			}

			// increase the seek point
			int index = firstChunk.getRangeStart();
			index += numread;
			firstChunk.setRangeStart(index);

			if (log.isFinestLevel()) {
				logger.finest("data : " + data + " read: " + numread
						+ " total: " + index);
			}

			if (numread == CHUNK_SIZE)
				return data;

			byte[] result = new byte[numread];
			System.arraycopy(data, 0, result, 0, numread);

			return result;
		} catch (Exception ex) {
			// as in getFirst2K: the sender closes the message as cancelled
			logger.log(Level.WARNING, "Failed to read the message.", ex);
			isCanceled = true;
			return new byte[0];
		}
	}

	public boolean isCancelled() {
		return isCanceled;
	}
	
	public boolean isFinished() {
		return ! hasMoreData ();
	}


	public void cancel() {
		// Only sets the flag. The stream is not closed here.
		this.isCanceled = true;
	}

	public boolean containsData() {
		// Always true, even after the stream is drained.
		return true;
	}


	public String getTransactionId() {
		return transactionId;
	}

}
