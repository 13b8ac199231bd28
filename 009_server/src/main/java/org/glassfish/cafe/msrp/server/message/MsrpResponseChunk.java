/*
 * Wraps the last chunk of a request so that a response can be built from it. The status code is
 * its own, and data is an empty array with length 0. The other getters, and the range and
 * file-name setters, go to that chunk, while addFromPath, addToPath and setCpimWrapped do nothing.
 * Unlike MsrpReportChunk, getData returns an empty array rather than null.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.Hashtable;
import java.util.Set;

public class MsrpResponseChunk implements InternalChunk {

	/**
	 * Source of the transaction id and paths that MsrpResponseMessage copies into the response
	 * line and headers.
	 */
	private InternalChunk chunk;
	private int status;

	public MsrpResponseChunk(InternalChunk lastChunk, int status) {
		chunk = lastChunk;
		this.status = status;
	}

	/**
	 * Default implementation of InternalChunk
	 * 
	 * Does nothing
	 */
	public void addFromPath(String localUrl) {

	}

	/**
	 * Default implementation of InternalChunk
	 * 
	 * Does nothing
	 */
	public void addToPath(String remoteUrl) {

	}

	/**
	 * Default implementation of InternalChunk
	 * 
	 * Does nothing
	 */
	public void setCpimWrapped(boolean sendWrapped) {

	}

	/**
	 * Default implementation of InternalChunk
	 * 
	 * returns null
	 */
	public String getByteRange() {
		return null;
	}

	
	public int getRangeStart() {
		// Always 1; setRangeStart changes only the wrapped chunk.
		return 1;
	}

	public void setRangeStart(int start) {
		chunk.setRangeStart(start);
	}

	public int getRangeTotal() {
		return chunk.getRangeTotal();
	}

	public void setRangeTotal(int total) {
		chunk.setRangeTotal(total);
	}

	public String getContentType() {
		return chunk.getContentType();
	}

	public char getContinuationFlag() {
		return chunk.getContinuationFlag();
	}

	/**
	 * return an empty array, no content for a response
	 */
	public byte[] getData() {
		return new byte[0];
	}

	public int getDataLength() {
		return 0;
	}

	public String getCpimDateTime() {
		return chunk.getCpimDateTime();
	}

	public Set<String> getCpimEncapsulatedMimeHeaders() {
		return chunk.getCpimEncapsulatedMimeHeaders();
	}

	public Hashtable<String, String> getExtraHeaders() {
		return chunk.getExtraHeaders();
	}

	public String getFailureReport() {
		return chunk.getFailureReport();
	}

	public String getFileName() {
		return chunk.getFileName();
	}

	public void setFileName(String name) {
		chunk.setFileName(name);
	}

	
	public String getFromPath() {
		return chunk.getFromPath();
	}

	public String getCpimFrom() {
		return chunk.getCpimFrom();
	}

	public String getCpimTo() {
		return chunk.getCpimTo();
	}

	
	public String getMessageId() {
		return chunk.getMessageId();
	}

	public String getMethod() {
		// Returns "REPORT" as MsrpReportChunk does; MsrpResponseMessage does not read this value.
		return "REPORT";
	}

	public int getStatusCode() {
		// The status passed to the constructor, which MsrpResponseMessage puts after the
		// transaction id on the first line.
		return status;
	}

	public String getSuccessReport() {
		return chunk.getSuccessReport();
	}

	public String getToPath() {
		return chunk.getToPath();
	}

	public String getTransactionId() {
		// Taken from the wrapped request chunk, so the response carries the same transaction id as
		// the request it answers.
		return chunk.getTransactionId();
	}

	public boolean isCpimWrapped() {
		return chunk.isCpimWrapped();
	}

	public boolean isLocalFile() {
		return chunk.isLocalFile();
	}

	public boolean isStreamedData() {
		return chunk.isStreamedData();
	}

	public int getCpimLength() {
		return chunk.getCpimLength();
	}

}
