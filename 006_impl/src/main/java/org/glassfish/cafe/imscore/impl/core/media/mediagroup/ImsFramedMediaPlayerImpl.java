/*
 * Sends outgoing content for the media group. Each send validates its arguments and creates one
 * message id. It then wraps the content or file locator, with the current identity, into a
 * separate MsrpInternalTransaction for each send joinee of the group's message stream. Only
 * joinees implementing JoinableStreamInternalIF get the chunk; others are skipped silently. cancel
 * and stop forward to the same joinees.
 */
package org.glassfish.cafe.imscore.impl.core.media.mediagroup;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.Joinable;
import javax.media.mscontrol.JoinableStream;
import javax.media.mscontrol.MscontrolException;
import javax.media.mscontrol.resource.ResourceContainer;

import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaPlayer;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamImpl;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamInternalIF;
import org.glassfish.cafe.imscore.impl.utils.ValidatorUtil;
import org.glassfish.cafe.imscore.impl.utils.msrp.InternalChunk;
import org.glassfish.cafe.imscore.impl.utils.msrp.MsrpIdFactory;
import org.glassfish.cafe.imscore.impl.utils.msrp.MsrpInternalTransaction;

public class ImsFramedMediaPlayerImpl implements ImsFramedMediaPlayer {

  private static final Logger logger = Logger.getLogger(ImsFramedMediaPlayerImpl.class.getName());

  private ImsFramedMediaGroupImpl resourceContainer;
  private String identity;


  public ImsFramedMediaPlayerImpl(ImsFramedMediaGroupImpl container) {
    this.resourceContainer = container;
  }

  /**
   * String.getBytes() uses the platform default charset; the type is fixed to text/plain and no
   * extra headers are sent.
   */
  public String sendTextMessage(String msg) throws MscontrolException {
    return sendBytes(msg.getBytes(), "text/plain", null);
  }

  /**
   * All three checks throw IllegalArgumentException before any joinee is contacted. Every joinee
   * gets its own chunk object but the same message id. That id is returned so the caller can
   * cancel it or match later delivery reports. With no joinees the id is still returned and
   * nothing is sent.
   */
  public String sendBytes(byte[] content, String contentType, String[][] headers) throws MscontrolException {

    if (logger.isLoggable(Level.INFO)) {
      logger.info("Sending content of type: " + contentType);
    }

    validateContent(content);
    validateContentType(contentType);
    validateHeaders(headers);

    Joinable[] joinees = getJoinees();
    String msgId = MsrpIdFactory.createMessageId();
    for (Joinable joinee : joinees) {
      if (joinee instanceof JoinableStreamInternalIF) {
        InternalChunk chunk = new MsrpInternalTransaction(content, contentType, headers, identity, msgId);
        ((JoinableStreamInternalIF) joinee).notifyContentReceived(chunk);
      }
    }

    return msgId;
  }

  /**
   * Same path as sendBytes, but the chunk carries the locator string instead of bytes; the locator
   * is only checked for null, not for its form.
   */
  public String sendFile(String locator, String contentType, String[][] headers) throws MscontrolException {

    if (logger.isLoggable(Level.INFO)) {
      logger.info("Sending file of type: " + contentType);
    }

    validateLocator(locator);
    validateContentType(contentType);
    validateHeaders(headers);

    Joinable[] joinees = getJoinees();
    String msgId = MsrpIdFactory.createMessageId();
    for (Joinable joinee : joinees) {
      if (joinee instanceof JoinableStreamInternalIF) {
        InternalChunk chunk = new MsrpInternalTransaction(locator, contentType, headers, identity, msgId);
        ((JoinableStreamInternalIF) joinee).notifyContentReceived(chunk);
      }
    }
    return msgId;
  }

  public void cancel(String messageId) throws MscontrolException {
    Joinable[] joinees = getJoinees();
    for (Joinable joinee : joinees) {
      if (joinee instanceof JoinableStreamInternalIF) {
        ((JoinableStreamInternalIF) joinee).cancel(messageId);
      }
    }
  }

  /**
   * Passes null instead of a specific id. A failure to look up joinees is logged rather than
   * thrown, so stop and release never raise MscontrolException.
   */
  public void stop() {
    try {
      Joinable[] joinees = getJoinees();
      for (Joinable joinee : joinees) {
        if (joinee instanceof JoinableStreamInternalIF) {
          ((JoinableStreamInternalIF) joinee).cancel(null);
        }
      }
    }
    catch (MscontrolException e) {
      logger.log(Level.WARNING, "Exception while releasing the mediagroup player", e);
    }
  }

  public void release() {
    stop();
  }

  /**
   * A null array means no headers. Otherwise each row must hold exactly a name and a value, e.g.
   * {"Subject", "hi"}; a one-element row fails the length check.
   */
  private void validateHeaders(String[][] headers) {
    if (headers != null) {
      for (int i = 0; i < headers.length; i++) {
        if (headers[i].length != 2) {
          throw new IllegalArgumentException("Format of parameter 'headers' not correct");
        }
        if (!ValidatorUtil.isHName(headers[i][0]) || !ValidatorUtil.isHVal(headers[i][1])) {
          throw new IllegalArgumentException("Header:'" + headers[i][0] + "', '" + headers[i][1] + "' is invalid");
        }
      }
    }
  }

  private void validateContentType(String contentType) {
    if (!ValidatorUtil.isValidMimeType(contentType)) {
      throw new IllegalArgumentException("Parameter Content-type does not have a legal format");
    }
  }

  private void validateContent(byte[] content) {
    if (null == content) {
      throw new IllegalArgumentException("Content may not be null");
    }
  }

  private void validateLocator(String locator) {
    if (null == locator) {
      throw new IllegalArgumentException("Locator may not be null");
    }
  }

  /**
   * The identity is read when each chunk is built, so a change affects only later sends.
   */
  public void setIdentity(String id) {
    identity = id;
  }

  public String getIdentity() {
    return identity;
  }

  /**
   * Outgoing traffic uses the stream's send joinees, while the receiver replies through its
   * receive joinees.
   */
  private Joinable[] getJoinees() throws MscontrolException {
    JoinableStreamImpl mgStream = (JoinableStreamImpl) resourceContainer.getJoinableStream(JoinableStream.StreamType.message);
    return mgStream.getSendJoinees();
  }

  public ResourceContainer getContainer() {
    return null;
  }
}
