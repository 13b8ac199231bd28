/*
 * Collects the data of one incoming message across its chunks. The first chunk fixes the id,
 * content type, file name, CPIM fields and expected size. The expected size is the range total
 * minus the CPIM length. addTransaction checks each chunk's start offset and length against what
 * is buffered, appends the data, and checks that a final chunk leaves the message complete.
 * isComplete compares the buffered byte count with the expected size.
 */
package org.glassfish.cafe.imscore.impl.core.media.mediagroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.imscore.impl.utils.msrp.InternalChunk;
import org.glassfish.cafe.util.Log;

public class MsrpMessage {

  /**
   * Unlike the other classes in this package, the logger name is prefixed with Log.CAFE_LOGGER.
   */
  static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER+"."+MsrpMessage.class.getName());

  private ByteArrayOutputStream bufferedData = new ByteArrayOutputStream();

  private String messageId;
  private String contentType;
  private int dataSize;
  private String fileName;
  private String cpimFrom;
  private String cpimDatetime;
  private int cpimSize;

  /**
   * Example: range total 1200 with CPIM length 200 gives a dataSize of 1000. A quoted file name
   * such as "a.txt" in quotes is stored without its quotes.
   */
  public MsrpMessage(InternalChunk firstChunk) {
    this.messageId = firstChunk.getMessageId();
    this.contentType = firstChunk.getContentType();
    this.fileName = firstChunk.getFileName();
    if (fileName != null && fileName.startsWith("\"") && fileName.endsWith("\"")) {
      fileName = fileName.substring(1, fileName.length() - 1);
    }
    this.cpimFrom = firstChunk.getCpimFrom();
    this.cpimDatetime = firstChunk.getCpimDateTime();
    this.cpimSize = firstChunk.getCpimLength();
    this.dataSize = firstChunk.getRangeTotal() - cpimSize;
  }

  /**
   * Counts bytes only; contiguity is enforced by preValidate.
   */
  public boolean isComplete() {
    return dataSize == bufferedData.size();
  }

  /**
   * IOException is wrapped as RuntimeException. If postValidate fails, the new data has already
   * been written and stays in the buffer.
   */
  public void addTransaction(InternalChunk chunk) {
    try {
      preValidate(chunk);
      byte[] newData = chunk.getData();
      bufferedData.write(newData);
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("Written " + bufferedData.size() + "/" + dataSize + " bytes into message (" + newData.length + " new)" + chunk.getContinuationFlag());
      }
      postValidate(chunk);
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public String getMessageId() {
    return messageId;
  }

  public String getContentType() {
    return contentType;
  }

  public String getFileName() {
    return fileName;
  }

  public String getIdentity() {
    return cpimFrom;
  }

  public String getDateTime() {
    return cpimDatetime;
  }

  public int getContentSize() {
    return bufferedData.size();
  }

  public byte[] getReceivedData() {
    return bufferedData.toByteArray();
  }

  public int getTotal() {
    return dataSize;
  }

  public int getDataSize() {
    return dataSize;
  }

  @Override
  public String toString() {
    return "MsrpIncomingMessage:" + messageId + ":" + getContentSize() + ":" + contentType + ":" + fileName;
  }

  /**
   * The start offset may count from the body or from the CPIM header. With cpimSize 200 and 500
   * bytes buffered, start 501 or 701 is accepted. A chunk is also rejected if it would push the
   * buffer past dataSize, e.g. 900 buffered plus 200 new against 1000.
   */
  private void preValidate(InternalChunk chunk) {
    if (chunk.getRangeStart() == 1 && bufferedData.size() > 0) {
      throw new RuntimeException("Writing first chunk but data already exists.");
    }
    if (bufferedData.size() + 1 != chunk.getRangeStart() && bufferedData.size() + 1 + cpimSize != chunk.getRangeStart()) {
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Start: " + chunk.getRangeStart() + " Size: " + bufferedData.size() + "+" + cpimSize);
      }
      throw new RuntimeException("Start doesn't match was has been written!");
    }
    byte[] data = chunk.getData();
    long length = (data == null) ? 0 : data.length;
    if ((long) bufferedData.size() + length > dataSize) {
      throw new RuntimeException("Chunk exceeds the announced message size.");
    }
  }

  /**
   * '$' marks the final chunk, which must leave exactly dataSize bytes buffered.
   */
  private void postValidate(InternalChunk chunk) {
    if (chunk.getContinuationFlag() == '$') {
      if (!isComplete()) {
        throw new RuntimeException("Message not complete.");
      }
    }
  }
}
