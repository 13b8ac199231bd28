package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.message.ChunkedMsrpMessage;
import org.glassfish.cafe.msrp.server.message.FileMsrpMessage;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.message.MsrpMessage;
import org.glassfish.cafe.msrp.server.message.MsrpReportChunk;
import org.glassfish.cafe.msrp.server.message.MsrpReportMessage;
import org.glassfish.cafe.msrp.server.message.MsrpResponseChunk;
import org.glassfish.cafe.msrp.server.message.MsrpResponseMessage;
import org.glassfish.cafe.msrp.server.message.StreamedMsrpMessage;

/**
 * Manages the sending queue and the pooling of transactions that can be part of the
 * sending queue. Non complete messages are kept in a special buffer until they can be consider
 * part of a complete message.
 */
public class SendQueueManager {
    private MSRPLog log = MSRPLog.getServerLog();
    private Logger logger = log.getLogger();

    /**
     * sendQueue holds messages ready to write in FIFO order. sendCandidates holds chunked messages
     * still too small to start. active is the message the sender last took, or null while it
     * waits. The wait, the notify and every scan happen under semaphore.
     */
    private BlockingQueue<MsrpMessage> sendQueue;
    private Vector<ChunkedMsrpMessage> sendCandidates;
    private MsrpMessage active;
    private Object semaphore = new Object();

    public SendQueueManager() {
        this.sendQueue = new LinkedBlockingQueue<MsrpMessage>();
        this.sendCandidates = new Vector<ChunkedMsrpMessage>();
        active = null;
    }

    /**
     * It will try to add the transaction to an existing message on the active message, on the message queue
     * or on the list of chunked messages.
     * If it can be added to none of them, it will determine the type of message this transaction belongs
     * to and treat the transaction accordingly. If it is a FILE  transaction it will add it to the sending queue right away,
     * if it is simple chunked message it will keep in the candidates queue while it is too small
     * for having its beginning transmitted or will move to the active status to actually being served if it can be transmitted.
     *
     * @param chunk the transport message we want to transmit
     */
    public void addTransaction(InternalChunk chunk) {
        // Chunks are matched to messages by id, so a chunk without an id is dropped.
        if (chunk.getMessageId() == null) {
            logger.warning("Chunk has no message id!");
            return;
        }

        // Responses and reports each wrap a single chunk and are never merged with other chunks of
        // the same id.
        if (chunk instanceof MsrpResponseChunk) {
            scheduleForSending(new MsrpResponseMessage((MsrpResponseChunk) chunk));
            return;
        }

        if (chunk instanceof MsrpReportChunk) {
            scheduleForSending(new MsrpReportMessage((MsrpReportChunk) chunk));
            return;
        }

        synchronized (semaphore) {

            // Add if there is currently an active message that you are building
            if (active != null && active instanceof ChunkedMsrpMessage && active.getMessageId().equals(chunk.getMessageId())) {

                if (log.isFinerLevel()) {
                    logger.finer("Add transaction to message currently being sent on connection");
                }

                ((ChunkedMsrpMessage) active).addInternalChunk(chunk);

            } else {

                // Might be added to a message enqueued for sending to the socket buffer
                boolean found = false;
                for (MsrpMessage msg:sendQueue) {

                    if (msg instanceof ChunkedMsrpMessage && msg.getMessageId().equals(chunk.getMessageId())) {

                        if (log.isFinerLevel()) {
                            logger.finer("Add transaction to an enqueued message.");
                        }

                        ((ChunkedMsrpMessage) msg).addInternalChunk(chunk);
                        found = true;
                        break;
                    }
                }

                // If not added to an active one, try to add it to one that still is not "ready" for transmission
                if (!found) {
                    for (ChunkedMsrpMessage msg : sendCandidates) {
                        if (msg.getMessageId().equals(chunk.getMessageId())) {

                            if (log.isFinerLevel()) {
                                logger.finer("Add transaction to a message that is not big enough to start sending:" + msg.getMessageId());
                            }

                            msg.addInternalChunk(chunk);
                            found = true;
                            // The Vector changes only just before the break, so its iterator is
                            // not used after the removal. send() checks canBeTransmitted() again
                            // before queuing.
                            if (msg.canBeTransmitted()) {
                                if (log.isFinerLevel()) {
                                    logger.finer("Candidate has become big enough");
                                }
                                send(msg);
                                sendCandidates.remove(msg);
                            }

                            break;
                        }
                    }
                }

                // If not was not able to find a similar message...create a new one ...
                if (!found) {

                    if (log.isFinerLevel()) {
                        logger.finer("First transaction of message: " + chunk.getMessageId());
                    }


                    // FILE transmission
                    // Put it in the queue in all cases for the reliability that 
                    // it will is complete and the receipient will get at some point
                    if (chunk.isLocalFile()) {

                        try {
                            FileMsrpMessage msg = new FileMsrpMessage(chunk);
                            send(msg);

                        } catch (IOException e) {
                            logger.log(Level.WARNING, "Error reading file.", e);
                            return;
                        }

                    } else if (chunk.isStreamedData()) {

                        // Streamed
                        StreamedMsrpMessage msg = new StreamedMsrpMessage(chunk);
                        send(msg);

                    } else {

                        // SEND

                        // A message too small to be transmitted waits among the candidates
                        // until more chunks have been added.
                        ChunkedMsrpMessage msg = new ChunkedMsrpMessage(chunk);
                        if (msg.canBeTransmitted()) {
                            send(msg);
                        } else {
                            sendCandidates.add(msg);
                        }
                    }
                }
            }
        }

        if (log.isFinerLevel()) {
            logger.finer("Queue size: " + sendQueue.size() + " Candidates: " + sendCandidates.size());
        }
    }

    /**
     * Add the message to the internal queue and allows order of granting access to transmission awaiting
     * threads.
     * @param message
     */
    public void scheduleForSending(MsrpMessage message) {
        // send() may call notifyAll() on semaphore, which needs its monitor. Every caller must
        // hold this lock first.
        synchronized(semaphore) {
            send(message);
        }
    }

    /**
     * Add the message to the transmission queue.
     * As the queue is FIFO small messages benefit a quicker transport than big
     * chunked messages.
     *
     * @param message
     */
    private void send(MsrpMessage message) {

        if (log.isFinerLevel()) {
            logger.finer("Schedule message for sending: " + message.getMessageId());
        }

        // Re-scheduled partial messages also pass this check and may return to the candidates.
        if (message instanceof ChunkedMsrpMessage) {

            ChunkedMsrpMessage msg = (ChunkedMsrpMessage) message;

            if (msg.canBeTransmitted()) {
                addToQueue(message);
            } else {
                if (log.isFinerLevel()) {
                    logger.finer("Message not ready for sending yet.");
                }
                sendCandidates.add(msg);
            }

        } else if (message instanceof FileMsrpMessage || message instanceof StreamedMsrpMessage || message instanceof MsrpReportMessage || message instanceof MsrpResponseMessage) {
            addToQueue(message);
        } else {
            // Any other message type is dropped with a warning.
            logger.warning("Ignored message: " + message);
        }
    }

    /**
     * The caller holds semaphore. The notify wakes getNewActiveMessage().
     */
    private void addToQueue(MsrpMessage message) {
        sendQueue.add(message);
        semaphore.notifyAll();

        if (log.isFinerLevel()) {
            logger.finer("New message enqueued. Total: " + sendQueue.size() + " messages.");
        }
    }

    /**
     * Returns true if there is at least one message awaiting in the queue
     * @return true if the queue is not empty
     */
    public boolean hasQueuedMessage()
    {
        boolean result;
        synchronized(semaphore)
        {
            result = (sendQueue.size() > 0);
        }
        return result;
    }

    /**
     * Waits for a new message to be available enqueued for transmission
     * @return the new message to be sent
     * @throws InterruptedException
     */
    public MsrpMessage getNewActiveMessage() throws InterruptedException {

        MsrpMessage msg;

        // Check if something is actually available, if not then wait for a next event
        synchronized(semaphore) {
            // active is cleared before waiting. A chunk arriving meanwhile is then never appended
            // to the message whose transaction already closed.
            active = null;
            // The condition is rechecked after each wake-up, since notifyAll() also fires for
            // messages that go to the candidates.
            while (sendQueue.size() == 0) {
                if (log.isFinerLevel()) {
                    logger.finer("Waiting for new messages.");
                }
                semaphore.wait();
            }

            if (log.isFinerLevel()) {
                logger.finer("Queue size: " + sendQueue.size() + " Candidates: " + sendCandidates.size());
            }
            
            // Only this method removes from sendQueue, and it does so under semaphore, so after
            // the loop poll() returns a message.
            msg = sendQueue.poll();
            active = msg;
        }

        return msg;
    }

    /**
     * Cancels a message by id, whether it is the active one, enqueued
     * or still a candidate.
     *
     * @param messageId
     */
    public void cancel(String messageId) {
        if (messageId == null) {
            return;
        }

        synchronized(semaphore) {
            if (active != null && active.getMessageId().equals(messageId)) {
                // Message just started and is the active one
                if (log.isFinerLevel()) {
                    logger.finer("Cancel message currently being sent.");
                }
                active.cancel();

            } else {

                boolean found = false;
                // Might be in the send queue

                for (MsrpMessage msg:sendQueue) {
                    // Only chunked messages are matched here. A queued file, streamed, report or
                    // response message with this id is left as it is.
                    if (msg instanceof ChunkedMsrpMessage && msg.getMessageId().equals(messageId)) {
                        if (log.isFinerLevel()) {
                            logger.finer("Cancel an enqueued message.");
                        }

                        msg.cancel();

                        found = true;
                        break;
                    }
                }

                // It might be quite small message just started receiving data
                if (!found) {
                    for (ChunkedMsrpMessage msg : sendCandidates) {
                        if (msg.getMessageId().equals(messageId)) {
                            if (log.isFinerLevel()) {
                                logger.finer("Cancel a candidate message");
                            }
                            msg.cancel();
                            // The cancelled candidate goes to the queue whatever its size, so the
                            // sender writes its '#' end-line.
                            addToQueue(msg);
                            sendCandidates.remove(msg);
                            break;
                        }
                    }
                }
            }
        }
    }
}
