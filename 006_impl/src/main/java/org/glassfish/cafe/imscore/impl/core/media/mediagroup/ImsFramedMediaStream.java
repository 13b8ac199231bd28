/*
 * Serves as the media group's message-type joinable stream. Incoming chunks from joined streams go
 * to the group's receiver. Cancel requests are logged and otherwise ignored. Status reports turn
 * into delivery callbacks on the group's listener, with the group's player as source.
 */
package org.glassfish.cafe.imscore.impl.core.media.mediagroup;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.JoinableStream;

import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaGroup;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaListener;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamImpl;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableStreamInternalIF;
import org.glassfish.cafe.imscore.impl.utils.StatusCode;
import org.glassfish.cafe.imscore.impl.utils.msrp.InternalChunk;

public class ImsFramedMediaStream extends JoinableStreamImpl implements JoinableStreamInternalIF {

  private static final Logger logger = Logger.getLogger(ImsFramedMediaStream.class.getName());

  /**
   * Although the parameter is typed as the interface, sendReport casts the container to
   * ImsFramedMediaGroupImpl to reach its listener.
   */
  public ImsFramedMediaStream(ImsFramedMediaGroup container) {
    super(container);
  }

  /**
   * The player and receiver are looked up through the container on every call rather than cached.
   */
  private ImsFramedMediaPlayerImpl getPlayer() {
    return (ImsFramedMediaPlayerImpl) ((ImsFramedMediaGroup) getContainer()).getPlayer();
  }

  private ImsFramedMediaReceiverImpl getReceiver() {
    return (ImsFramedMediaReceiverImpl) ((ImsFramedMediaGroup) getContainer()).getReceiver();
  }

  @Override
  public JoinableStream.StreamType getType() {
    return JoinableStream.StreamType.message;
  }

  /**
   * Passes an incoming internal transaction on to the media group receiver.
   */
  public void notifyContentReceived(InternalChunk transaction) {
    if (logger.isLoggable(Level.INFO)) {
      logger.info("MG received content: " + transaction.getMessageId());
    }
    getReceiver().notifyContentReceived(transaction);
  }

  /**
   * Cancels that reach this stream from another group's player, or null from its stop, have no
   * effect here.
   */
  public void cancel(String id) {
    if (logger.isLoggable(Level.FINER)) {
      logger.finer("MG stream ignored a cancel: " + id);
    }
  }

  /**
   * A receiver on the far side calls this when it has fully received a message this group's player
   * sent. Status 200 becomes deliverySuccess; any other code becomes deliveryFailure with the
   * reason text from StatusCode.
   */
  public void sendReport(InternalChunk chunk, int statusCode) {
    if (logger.isLoggable(Level.FINER)) {
      logger.finer("MG stream received a report: " + statusCode + " on msg: " + chunk.getMessageId());
    }

    ImsFramedMediaListener listener = ((ImsFramedMediaGroupImpl) getContainer()).getListener();
    if (statusCode == 200) {
      listener.deliverySuccess(getPlayer(), chunk.getMessageId());
    }
    else {
      listener.deliveryFailure(getPlayer(), chunk.getMessageId(), statusCode, StatusCode.getMsrpReason(statusCode));
    }
  }
}
