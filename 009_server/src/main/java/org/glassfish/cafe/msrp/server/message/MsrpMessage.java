package org.glassfish.cafe.msrp.server.message;

/**
 * Represents an MSRP SEND or REPORT message.
 */
public interface MsrpMessage {

    /**
     * Same value as the chunk size FileMsrpMessage reads per call. The first send is built by
     * getFirst2K to about 2048 bytes instead.
     */
    int SIZE = 1024;

    /**
     * Returns the Message ID of this MSRP message.
     * 
     * @return string representation of Message ID.
     */
    String getMessageId();

    /**
     * Returns MSRP headers and data together, about 2KB large.<br/>
     * A transactionId is required to build the start line of the MSRP message.
     * 
     * @param transactionId
     *            The value to appear in the first line of the MSRP message.
     * @return an array of bytes.
     */
    byte[] getFirst2K(String transactionId);

    /**
     * Checks whether more data is available to be sent.
     * 
     * @return true if more data is available to be sent.
     */
    boolean hasMoreData();

    /**
     * Returns the next chunk of data as a byte array, from the message being written.
     * 
     * @return byte array taken from the message.
     */
    byte[] getNextDataChunk();

    /**
     * Indicates if this message has been cancelled already.
     * 
     * @return true if the message is aborted.
     */
    boolean isCancelled();

    /**
     * Indicates whether the entire message has been consumed.
     * 
     * @return true if this message is finished.
     */
    boolean isFinished();

    /**
     * If requested, this message can be cancelled at any stage.
     */
    void cancel();

    /**
     * Indicates whether this messages has content type and associated data.
     * 
     * @return true if the message contains data
     */
    boolean containsData();

    /**
     * Transaction ID of this message, as passed to getFirst2K.
     * 
     * @return string representation for the Transaction ID
     */
    String getTransactionId();

    /**
     * Returns the first internal chunk of this message, irrespective of how many chunks have been received so far.
     * 
     * @return the first chunk of this message.
     */
    InternalChunk getFirstChunk();
}
