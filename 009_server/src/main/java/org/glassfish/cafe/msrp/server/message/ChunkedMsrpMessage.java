package org.glassfish.cafe.msrp.server.message;

import java.util.Vector;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.server.constants.ImsMsrpConstants;

/**
 * Message built from chunks that are queued as they arrive.
 */
public class ChunkedMsrpMessage extends MsrpBaseMessage implements MsrpMessage {

    private static final Logger logger = Logger.getLogger(ChunkedMsrpMessage.class.getName());

    /**
     * Once this many chunks are queued, an incomplete message may start being sent (see
     * canBeTransmitted).
     */
    private static final int THRESHOLD = 2;

    private Vector<InternalChunk> internalChunks;

    /**
     * Guards every add, remove and size call on internalChunks. The flags are written outside this
     * lock.
     */
    private Object semaphore;

    private boolean isCancelled;

    private boolean isComplete;

    private String transactionId;

    /**
     * The first chunk is kept as firstChunk, the source of every header line. It is also queued as
     * the first data chunk.
     */
    public ChunkedMsrpMessage(InternalChunk chunk) {
        this.isCancelled = false;
        this.isComplete = false;
        this.semaphore = new Object();
        this.internalChunks = new Vector<InternalChunk>();
        this.firstChunk = chunk;
        addInternalChunk(chunk);
    }

    /*
     * Queues a chunk and marks the message complete or cancelled based on its continuation flag.
     */
    public void addInternalChunk(InternalChunk chunk) {
        // '$' marks the message complete and '#' marks it cancelled; '+' sets neither. Neither
        // flag is ever cleared here.
        logger.finer("Add chunk to message: " + chunk.getMessageId());
        synchronized (semaphore) {
            internalChunks.add(chunk);
        }

        // check for end chunk
        if (chunk.getContinuationFlag() == ImsMsrpConstants.CONTINUATION_FINISHED) {
            this.isComplete = true;
        } else if (chunk.getContinuationFlag() == ImsMsrpConstants.CONTINUATION_CANCELLED) { // check for cancelled chunk
            this.isCancelled = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.glassfish.cafe.msrp.server.message.MsrpMessage#getFirst2K(java.lang.String
     * )
     */
    public byte[] getFirst2K(String transactionId) {
        this.transactionId = transactionId;
        // Reads the queue head, which must exist. get(0) on an empty queue throws.
        byte[] result = getMsrpHeaders(internalChunks.get(0), transactionId);

        // A cancelled message returns headers only, and its queued chunks stay queued.
        if (isCancelled) {
            return result;
        }

        // Whole chunks are appended until 2048 is reached, so the result can exceed it by up to
        // one chunk. For example, 300 header bytes with 1024-byte chunks gives 300, then 1324,
        // then 2348.
        while (hasMoreData() && result.length < 2048) {
            result = concat(result, getNextDataChunk());
        }

        return result;

    }

    /*
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#getMessageId()
     */
    public String getMessageId() {
        return firstChunk.getMessageId();
    }

    /*
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#getNextDataChunk ()
     */
    public byte[] getNextDataChunk() {
        byte[] data;
        synchronized (semaphore) {
            // The assert is checked only with -ea. Otherwise remove(0) on an empty queue throws,
            // so callers check hasMoreData first.
            assert (internalChunks.size() > 0);
            InternalChunk transaction = internalChunks.remove(0);
            data = transaction.getData();
        }
        return data;
    }

    /*
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#hasMoreData()
     */
    public boolean hasMoreData() {
        return getNumberOfTransactions() > 0;
    }

    /*
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#isCancelled()
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /*
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#isFinished()
     */
    public boolean isFinished() {
        // True only after the '$' chunk has arrived and every queued chunk has been taken out.
        return isComplete && getNumberOfTransactions() == 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#cancel()
     */
    public void cancel() {
        this.isCancelled = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#containsData()
     */
    public boolean containsData() {
        // A message without a Content-Type carries no body.
        return firstChunk.getContentType() != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.glassfish.cafe.msrp.server.message.MsrpMessage#getTransactionId()
     */
    public String getTransactionId() {
        return this.transactionId;
    }

    /*
     * Whether the message is complete or enough chunks are queued to start sending.
     */
    public boolean canBeTransmitted() {
        // With THRESHOLD 2, a single incomplete chunk waits and a second lets sending start.
        return isComplete || getNumberOfTransactions() >= THRESHOLD;
    }

    /**
     * Returns the number of chunks currently queued in this message.
     * 
     * @return number of queued chunks.
     */
    private int getNumberOfTransactions() {
        // Read under the lock so the count agrees with concurrent add and remove.
        int size;
        synchronized (semaphore) {
            size = internalChunks.size();
        }
        return size;
    }
}
