/*
 * Stands in for a finished message when a REPORT is sent back. It wraps the message's last chunk,
 * answers REPORT as its method, returns its own status code and reports no data. Most other
 * getters, and the range and file-name setters, pass through to that chunk. The path and CPIM-wrap
 * setters do nothing, so header values always come from the wrapped chunk.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.Hashtable;
import java.util.Set;

public class MsrpReportChunk implements InternalChunk {

	/**
	 * The chunk whose headers the report reuses. It is not checked for null, so a null here fails
	 * on the first delegated call.
	 */
	private InternalChunk chunk;
	private int status;

	public MsrpReportChunk(InternalChunk lastChunk, int status) {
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
		// Fixed at 1 whatever setRangeStart was given, since setRangeStart writes only to the
		// wrapped chunk.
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
	 * returns null, no content for report
	 */
	public byte[] getData() {
		return null;
	}

	public int getDataLength() {
		// Zero, matching the null data, so MsrpReportMessage.containsData returns false.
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
		return "REPORT";
	}

	public int getStatusCode() {
		// The status given at construction, not the wrapped chunk's; MsrpReportMessage writes it
		// into the Status header.
		return status;
	}

	public String getSuccessReport() {
		return chunk.getSuccessReport();
	}

	public String getToPath() {
		return chunk.getToPath();
	}

	public String getTransactionId() {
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
