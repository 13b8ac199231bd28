package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.message.ChunkedMsrpMessage;
import org.glassfish.cafe.msrp.server.message.MSRPMessageEvent;
import org.glassfish.cafe.msrp.server.message.MsrpMessage;
import org.glassfish.cafe.msrp.server.message.MsrpMessageListener;
import org.glassfish.cafe.msrp.server.message.MsrpReportMessage;
import org.glassfish.cafe.msrp.server.util.MsrpIdFactory;

/**
 * Actual task that sends data on a TCP socket, using a TCPConnection and
 * sending it to the other peer.
 * 
 */

public class MsrpSenderTask extends Thread implements TCPConnectionListener {
    private MSRPLog log = MSRPLog.getServerLog();
    private Logger logger = log.getLogger();

    private TCPConnection connection;
    private SendQueueManager queue;

    private Object connectionEstablished = new Object();

    // Listeners for events on each message
    private Map<String, Set<MsrpMessageListener>> messageListeners = new HashMap<String, Set<MsrpMessageListener>>();
    
    public MsrpSenderTask(SendQueueManager queue) {
		this.queue = queue;
	}

	/**
     * It cancels a message currently beeing sent or waiting in the send queue.
     * If it cannot find the message, it silently drops the request.
     * @param messageId unique message identifier
     */
    public void cancel(String messageId) {
        queue.cancel(messageId);
    }

    /**
     * Runs consuming messages from the transmission queue
     * Sends a chunk of 2KB from a message and if it is not fully transmitted and there is
     * still waiting for transmission. This way it interleaves big messages with short msrp messages flows.
     */
    public void run() {


        // Blocks until connectionEstablished() or connectionEnd() wakes it. After connectionEnd()
        // the connection is null and the loop below never runs.
        waitForConnection();

        // The connection becomes null through connectionEnd(), a failed commit or killThread().
        // Each of these ends the loop at the next check.
        while (connection != null) {

            MsrpMessage msg = null;
            try {
                // Gets a message ready to send from the queue
                msg = queue.getNewActiveMessage();
            } catch (InterruptedException ex) {
                logger.finer("MsrpSenderTask interrupted. Will stop sending");
                break;
            }

            if (log.isFineLevel()) {
                logger.finer("Thread has something to send: " + msg.getMessageId());
            }

            // Every transaction of a message gets a fresh id. Chunks are written without flushing,
            // and only the end-line flushes.
            String transactionId = MsrpIdFactory.createTransactionId();
            byte[] data = msg.getFirst2K(transactionId);
            commit(data, false);

            // Sends more data until completing the message or interrupted message cancelled or queue not empty
            while (connection != null && msg.hasMoreData() && !msg.isCancelled() && (msg instanceof MsrpReportMessage || !queue.hasQueuedMessage()) ) {
                data = msg.getNextDataChunk();
                commit(data, false);
            }

            if(connection != null) {
            // Close the transaction with the continuation flag matching the state of the message
            if (msg.isFinished()) {

                if (log.isFinerLevel()) {
                    logger.finer("Completed message: " + msg.getMessageId());
                }
                // / -------0123 $
                String endline = getEndLine(msg.containsData(), msg.getTransactionId(), '$');
                commit(endline.getBytes());

                notifyListeners(msg.getMessageId(), MSRPMessageEvent.FINISHED);

            } else if (msg.isCancelled()) {

                if (log.isFinerLevel()) {
                    logger.finer("Message cancelled: " + msg.getMessageId());
                }

                String endline = getEndLine(msg.containsData(), msg.getTransactionId(), '#');

                commit(endline.getBytes());

                if (msg instanceof ChunkedMsrpMessage) {
                }
            } else {
                if (queue.hasQueuedMessage()) {
                    if (log.isFinerLevel()) {
                        logger.finer("Interrupted message: remainder put on queue: " + msg.getMessageId());
                    }
                } else {
                    if (log.isFinerLevel()) {
                        logger.finer("Waiting for message data: " + msg.getMessageId());
                    }
                }

                String endline = getEndLine(msg.containsData(), msg.getTransactionId(), '+');
                commit(endline.getBytes());

                // The remainder goes back through send(). A chunked message that
                // canBeTransmitted() rejects waits among the candidates instead of the queue.
                queue.scheduleForSending(msg);
            }
            }
            else {
                if(log.isFineLevel()) {
                    logger.fine("Stopped sending data: Connection closed.");
                }
                break;
            }
        }
    }

    /**
     * Gets the end-line transaction based on the given information
     * @param containsData Indicates if the  transaction carries any data
     * @param transactionId Id of the transaction being closed
     * @param continuationByte Continuation flag of the message that has just finished sending
     * @return the end-line of the transaction
     */
    private String getEndLine(boolean containsData, String transactionId, char continuationByte) {
        /// -------123456$\r\n
        // With data, id "a1" and '$' the result is "\r\n-------a1$\r\n". The leading CRLF ends the
        // body, so it is left out when no body was written.
        return (containsData ? "\r\n" : "") + "-------" + transactionId + continuationByte + "\r\n";
    }
        
    /**
     * Waits for connect event to occur
     */
    private void waitForConnection() {
		// There is one wait only, so the method may return with the connection still null. The
		// check and the wait share the lock connectionEstablished() notifies under, so that
		// notify is not lost.
        synchronized(connectionEstablished) {
            if(connection == null) {
                if(log.isFinerLevel() ) {
                    logger.finer("No tcp connection available yet. Waiting for connection.");
                }
                try {
                    connectionEstablished.wait();
                }
                catch(InterruptedException e) {
                    logger.log(Level.WARNING,"Failed to setup connection.",e);
                    killThread();
                }
            }
        }
        // Logged only if the wake-up came from connectionEstablished().
        if(connection!=null && log.isFineLevel()) {
            logger.fine( "Connection established." ); 
        }
	}

    /**
     * Ensures all data will be flushed to the socket 
     * @param data
     */
    private void commit(byte[] data) {
        commit(data, true);
    }

    private void commit(byte[] data, boolean flush) {

        try {
            // A null or empty chunk is skipped with a warning, and the connection is kept.
            if (data == null || data.length == 0) {
                logger.warning("No data to send.");
                return;
            }

            if (log.isFinestLevel()) {
                logger.finest("Sending: " + "data = " + data + ", data.length = " + data.length);
            }

            // A connection that is not ready is dropped rather than closed, which ends the run
            // loop.
            if (connection != null && connection.isReady()) {
                OutputStream tcpStream = connection.getOutputStream();
                tcpStream.write(data);

                if (flush) {
                    tcpStream.flush();
                }
            } else {
                logger.warning("Connection not available anymore.Stopping sender thread.");
                connection = null;
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception in sender thread.", e);
            killThread();
        }
    }

	/**
	 * Closes the connection and clears it, so later commits and the run loop see null.
	 */
	private void killThread() {
		logger.warning("Stopping sender thread");
		if(connection != null) {
            connection.close();
			connection = null;
		}
	}

	/**
	 * Stores the established connection and wakes up the thread waiting for it
	 */
    public void connectionEstablished(TCPConnection connection) {

        synchronized(connectionEstablished) {
            try {
                this.connection=connection;
                connectionEstablished.notifyAll();
            }
            catch(IllegalStateException e) {
                log.dump(e);
                this.connection = null;
            }
        }
    }
   
    /**
     * The connection is cleared before the notify, so a woken waitForConnection() sees null and
     * run() exits. The interrupt ends a wait for the next message in getNewActiveMessage(), and
     * a wait for the connection that had not begun yet.
     */
    public void connectionEnd() {
        connection = null;
        synchronized(connectionEstablished) {
            connectionEstablished.notifyAll();
        }
        interrupt();
    }

    /**
     * Notifies listeners that an event has happened and the message id it refers to.
     * After the event has been fired, listeners are removed
     *
     * @param messageId
     * @param event
     */
    void notifyListeners(String messageId, MSRPMessageEvent event) {
        Set<MsrpMessageListener> listeners = messageListeners.get(messageId);

        if (listeners != null) {
            // A copy is iterated, since each listener is removed from the set as it is notified.
            for (MsrpMessageListener listener : new HashSet<MsrpMessageListener>(listeners)) {
                listener.onEvent(event);
                removeListener(messageId, listener);

                if (log.isFinerLevel()) {
                    logger.finer("Notified and removed MsrpMessageListener, messageId = " + messageId + ", listener = " + listener);
                }
            }
        }
    }

    /**
     * Adds a listener to notifications about the event of this message.
     *
     * @param messageId
     * @param listener
     * @return true if the listener was not registered yet
     */
    public synchronized boolean addListener(String messageId, MsrpMessageListener listener) {

        // The first listener for a message id creates its set. Adding the same listener twice
        // returns false.
        Set<MsrpMessageListener> listeners = messageListeners.get(messageId);
        if (listeners == null) {
            listeners = new HashSet<MsrpMessageListener>();
            messageListeners.put(messageId, listeners);
        }

        if (log.isFinerLevel()) {
            logger.finer("Added MsrpMessageListener, messageId = " + messageId + ", listener = " + listener);
        }

        return listeners.add(listener);
    }

    /**
     * Remove an event listener
     * @param messageId
     * @param listener
     * @return true if removed successfully, otherwise false
     */
    public boolean removeListener(String messageId, MsrpMessageListener listener) {
        Set<MsrpMessageListener> listeners = messageListeners.get(messageId);
        // An unknown message id gives false, and an emptied set stays in the map.
        return (listeners != null) ? listeners.remove(listener) : false;
    }
   }
