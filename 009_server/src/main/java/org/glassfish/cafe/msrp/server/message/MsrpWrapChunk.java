/*
 * Decorates a chunk with an extra hop on each path. getToPath and getFromPath put a stored URL in
 * front of the wrapped chunk's own path, while every other getter and setter passes straight to
 * that chunk.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.Hashtable;
import java.util.Set;

public class MsrpWrapChunk implements InternalChunk {

	private InternalChunk chunk;
	/**
	 * Both prefixes start as the wrapped chunk's own paths, so until addFromPath or addToPath runs
	 * the prefix repeats that path, e.g. a From-Path of a reads back as a a.
	 */
	private String from;
	private String to;

	public MsrpWrapChunk(InternalChunk chunk) {
		// A null chunk throws here, since the constructor reads its paths at once.
		this.chunk = chunk;
		from = chunk.getFromPath();
		to = chunk.getToPath();

	}
	public Set<String> getCpimEncapsulatedMimeHeaders() {
		return chunk.getCpimEncapsulatedMimeHeaders();
	}

	public boolean isStreamedData() {
		return chunk.isStreamedData();
	}


	public void addFromPath(String localUrl) {
		// Replaces rather than appends: a second call discards the first URL.
		from = localUrl;
	}

	
	public void addToPath(String remoteUrl) {
		to = remoteUrl;
	}

	public String getToPath() {
		return to + " " + chunk.getToPath();
	}

	public String getFromPath() {
		return from + " " + chunk.getFromPath();
	}
	
	public String getContentType() {
		return chunk.getContentType();
	}

	public char getContinuationFlag() {
		return chunk.getContinuationFlag();
	}

	public String getCpimDateTime() {
		return chunk.getCpimDateTime();
	}

	
	public String getCpimFrom() {
		return chunk.getCpimFrom();
	}

	
	public int getCpimLength() {
		return chunk.getCpimLength();
	}

	
	public String getCpimTo() {
		return chunk.getCpimTo();
	}

	
	public byte[] getData() {
		return chunk.getData();
	}

	
	public int getDataLength() {
		return chunk.getDataLength();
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

	
	public String getMessageId() {
		return chunk.getMessageId();
	}

	
	public String getMethod() {
		return chunk.getMethod();
	}

	
	public int getRangeStart() {
		return chunk.getRangeStart();
	}

	
	public int getRangeTotal() {
		return chunk.getRangeTotal();
	}

	
	public int getStatusCode() {
		return chunk.getStatusCode();
	}

	
	public String getSuccessReport() {
		return chunk.getSuccessReport();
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

	
	public void setFileName(String fileName) {
		chunk.setFileName(fileName);
	}


	public void setCpimWrapped(boolean sendWrapped) {
		chunk.setCpimWrapped(sendWrapped);
	}

	
	public void setRangeStart(int start) {
		chunk.setRangeStart(start);
		
	}
	
	
	public void setRangeTotal(int total) {
		chunk.setRangeTotal(total);
		
	}

}
