/*
 * Describes one parsed chunk as the message classes read it: MSRP header values, CPIM wrapper
 * values, the data bytes and its continuation flag.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.Hashtable;
import java.util.Set;

/**
 * Individual chunks of binary data, MSRP or file, are converted to objects implementing this interface.
 */
public interface InternalChunk {

    public String getMethod();

    public String getToPath();

    public void addToPath(String toPath);

    public String getFromPath();

    public void addFromPath(String fromPath);

    public String getMessageId();

    public String getSuccessReport();

    public String getFailureReport();

    /**
     * One-based; getMsrpHeaders writes the CPIM block only when the chunk being sent starts at 1.
     */
    public int getRangeStart();

    public void setRangeStart(int rangeStart);

    /**
     * A negative total is written as * in the Byte-Range header.
     */
    public int getRangeTotal();

    public void setRangeTotal(int rangeTotal);

    public int getStatusCode();

    public String getFileName();

    public void setFileName(String fileName);

    public String getContentType();

    public boolean isCpimWrapped();

    public void setCpimWrapped(boolean cpimWrapped);

    public int getCpimLength();

    public String getCpimFrom();

    public String getCpimTo();

    public String getCpimDateTime();

    public Set<String> getCpimEncapsulatedMimeHeaders();

    public Hashtable<String, String> getExtraHeaders();

    public byte[] getData();

    public int getDataLength();

    /**
     * ChunkedMsrpMessage marks the message complete on $ and cancelled on #.
     */
    public char getContinuationFlag();

    public String getTransactionId();

    public boolean isLocalFile();

    public boolean isStreamedData();

}
