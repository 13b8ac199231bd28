/*
 * Puts incoming chunks back together into whole messages and hands them to the client.
 * notifyContentReceived looks up or creates an MsrpMessage by message id and appends the chunk.
 * Once the message is complete, it may send a 200 report to the receive joinees, and it always
 * reports progress to the listener. Text messages are delivered as strings and dropped at once.
 * Other content stays in the table until the client pulls it with receiveBytes, and the getter
 * methods read the same table.
 */
package org.glassfish.cafe.imscore.impl.core.media.mediagroup;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Joinable;
import javax.media.mscontrol.JoinableStream;
import javax.media.mscontrol.MscontrolException;

import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaListener;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaReceiver;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamImpl;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamInternalIF;
import org.glassfish.cafe.imscore.impl.utils.msrp.InternalChunk;

public class ImsFramedMediaReceiverImpl implements ImsFramedMediaReceiver {

  private static final Logger logger = Logger.getLogger(ImsFramedMediaReceiverImpl.class.getName());

  private ImsFramedMediaGroupImpl resourceContainer;
  private ImsFramedMediaListener externalListener;
  /**
   * Keyed by message id. Entries are added only by getMessage on a first chunk. They are removed
   * on a '#' chunk, by receiveBytes or by text delivery, and the whole table is replaced by stop.
   */
  private Hashtable<String, MsrpMessage> messages;


  public ImsFramedMediaReceiverImpl(ImsFramedMediaGroupImpl container) {
    this.resourceContainer = container;
    messages = new Hashtable<String, MsrpMessage>();
  }

  void setListener(ImsFramedMediaListener listener) {
    this.externalListener = listener;
  }

  /**
   * Assigns a fresh table instead of clearing the old one, so all partial and unread messages are
   * dropped.
   */
  void stop() {
    messages = new Hashtable<String, MsrpMessage>();
  }

  void release() {
    stop();
  }

  /**
   * Works only once per id: the message is removed before its bytes are returned, so a second
   * call, or any getter called afterwards, throws MscontrolException.
   */
  public byte[] receiveBytes(String messageId) throws MscontrolException {

    MsrpMessage message = messages.get(messageId);
    if (message != null) {
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Retrieving bytes.");
      }
      messages.remove(messageId);
      return message.getReceivedData();
    }
    else {
      throw new MscontrolException("No such messageId: " + messageId);
    }
  }

  /**
   * Unlike receiveBytes, this and the other getters leave the message in the table.
   */
  public String getContentType(String messageId) throws MscontrolException {

    MsrpMessage message = messages.get(messageId);
    if (message != null) {
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Retrieving content-type.");
      }
      return message.getContentType();
    }
    else {
      throw new MscontrolException("No such messageId: " + messageId);
    }
  }

  public String getIdentity(String messageId) throws MscontrolException {

    MsrpMessage message = messages.get(messageId);
    if (message != null) {
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Retrieving identity.");
      }
      return message.getIdentity();
    }
    else {
      throw new MscontrolException("No such messageId: " + messageId);
    }
  }

  public String getDateTime(String messageId) throws MscontrolException {

    MsrpMessage message = messages.get(messageId);
    if (message != null) {
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Retrieving date-time.");
      }
      return message.getDateTime();
    }
    else {
      throw new MscontrolException("No such messageId: " + messageId);
    }
  }

  public void notifyContentReceived(InternalChunk chunk) {
    String msgId = chunk.getMessageId();

    // Discard messages with no message id set.
    if (msgId == null) {
      logger.warning("Incoming transaction has no message id. ");
      return;
    }

    // If ContinuationFlag is set to '#' the chunk/message failed for some reason at the MSRP layer.
    if (chunk.getContinuationFlag() == '#') {
      if (logger.isLoggable(Level.INFO)) {
        logger.info("ContinuationFlag = #");
      }
      messages.remove(msgId);
      if (externalListener != null) {
        externalListener.contentReceiveFailed(this, msgId);
      }
      return;
    }

    // A later chunk whose id is not in the table is dropped, for example after stop replaced the
    // table or when the first chunk never arrived.
    MsrpMessage message = getMessage(chunk, msgId);
    if (message == null) {
      logger.warning("Incoming transaction does not belong to a known message: " + msgId);
      return;
    }
    // A range or size mismatch throws a RuntimeException from MsrpMessage, which is not caught
    // here and reaches the stream's caller.
    message.addTransaction(chunk);

    // Send a 200 REPORT to the joinees
    if (message.isComplete() && "yes".equals(chunk.getSuccessReport())) {

      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Sending a REPORT (200) for " + msgId);
      }
      try {
        JoinableStreamImpl stream = (JoinableStreamImpl) resourceContainer.getJoinableStream(JoinableStream.StreamType.message);
        Joinable[] joinees = stream.getRecJoinees();
        for (Joinable joinee : joinees) {
          if (joinee instanceof JoinableStreamInternalIF) {
            ((JoinableStreamInternalIF) joinee).sendReport(chunk, 200);
          }
          else {
            logger.warning("Joinee does not implement required interface." + joinee);
          }
        }
      }
      catch (MscontrolException e) {
        logger.log(Level.WARNING, "Failed to send a report.", e);
      }
    }

    // Inform the MsControl client about progress made
    if (externalListener != null) {
      externalListener.transferProgress(this, chunk.getMessageId(), message.getContentSize(), message.getTotal());
    }

    // Inform the MsControl client about the received message and make sure we
    // get rid of the message object to avoid a memory leak.
    if (message.isComplete() && externalListener != null) {
      // Text is decoded with the platform default charset and removed once the listener has it.
      if ("text/plain".equals(message.getContentType())) {
        externalListener.textReceived(this, chunk.getMessageId(), chunk.getCpimFrom(), new String(message.getReceivedData()));
        messages.remove(message.getMessageId());
      }
      else {
        externalListener.contentReceived(this, chunk.getMessageId(), message.getDataSize(), message.getFileName());
        // Intentionally keep the message available to the client since he will
        // directly be able to retrieve the bytes with a call to receiveBytes()
      }
    }
  }

  /**
   * A new message is created only for a chunk starting at byte 1; an unknown id with range start
   * 1001 returns null.
   */
  private MsrpMessage getMessage(InternalChunk chunk, String msgId) {
    MsrpMessage message = messages.get(msgId);
    if (message == null) {
      if (chunk.getRangeStart() == 1) {
        if (logger.isLoggable(Level.INFO)) {
          logger.info("Creating new message " + msgId);
        }
        message = new MsrpMessage(chunk);
        messages.put(msgId, message);
      }
    }
    return message;
  }
}
