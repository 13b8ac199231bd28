/*
 * Groups one outgoing player, one incoming receiver and one message-type stream into a single
 * media group. The constructor registers the stream with the joinable container. The player sends
 * through the stream's send joinees, and the receiver sends reports through its receive joinees.
 * The listener set here is passed on to the receiver, and the stream reads it back through
 * getListener to report delivery results. stop cancels on the player, clears the receiver's
 * partial messages and then unjoins; release tells the listener the group stopped before releasing
 * both parts.
 */
package org.glassfish.cafe.imscore.impl.core.media.mediagroup;

import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.mscontrol.MscontrolException;
import javax.media.mscontrol.mediagroup.MediaGroupConfig;
import javax.media.mscontrol.resource.Parameters;
import javax.media.mscontrol.resource.ResourceContainer;
import javax.media.mscontrol.resource.Symbol;

import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaGroup;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaListener;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaPlayer;
import org.glassfish.cafe.imscore.api.core.media.mediagroup.ImsFramedMediaReceiver;
import org.glassfish.cafe.imscore.impl.core.media.joinable.JoinableContainerImpl;

public class ImsFramedMediaGroupImpl extends JoinableContainerImpl implements ResourceContainer<MediaGroupConfig>, ImsFramedMediaGroup {

  private static final Logger logger = Logger.getLogger(ImsFramedMediaGroupImpl.class.getName());

  private ImsFramedMediaPlayerImpl player;
  private ImsFramedMediaReceiverImpl receiver;
  private ImsFramedMediaListener listener;
  private ImsFramedMediaStream msgStream;
  private Parameters parameters;

  /**
   * Player, receiver and stream all keep a reference to this group; the player and receiver later
   * find the stream by its message stream type, so it has to be registered here.
   */
  public ImsFramedMediaGroupImpl() {
    player = new ImsFramedMediaPlayerImpl(this);
    receiver = new ImsFramedMediaReceiverImpl(this);
    msgStream = new ImsFramedMediaStream(this);
    addJoinableStream(msgStream);
  }

  public ImsFramedMediaPlayer getPlayer() {
    return player;
  }

  public ImsFramedMediaReceiver getReceiver() {
    return receiver;
  }

  /**
   * One listener serves both directions: the receiver gets it now for incoming content, and the
   * stream fetches it through getListener at report time for delivery results.
   */
  public void setListener(ImsFramedMediaListener listener) {
    this.listener = listener;
    receiver.setListener(listener);
  }

  /**
   * The player runs before unjoinAll so that it still reads the current send joinees when it
   * cancels; the receiver then drops any half-received messages.
   */
  public void stop() throws MscontrolException {
    player.stop();
    receiver.stop();
    unjoinAll();
  }

  public ImsFramedMediaListener getListener() {
    return listener;
  }

  /**
   * Unlike stop, this notifies the listener first and does not unjoin the group.
   */
  public void release() {

    if (logger.isLoggable(Level.INFO)) {
      logger.info("Releasing the MediaGroup.");
    }
    if (listener != null) {
      listener.mediaGroupStopped();
    }
    player.release();
    receiver.release();
  }

  /**
   * Returns whatever setParameters last stored, whatever symbols are asked for, and null before
   * any set.
   */
  public Parameters getParameters(Symbol[] params) {
    if (logger.isLoggable(Level.INFO)) {
      logger.info("TODO, Params: " + params);
    }
    return parameters;
  }

  public void setParameters(Parameters params) {
    parameters = params;
  }

  public void triggerRTC(Symbol rtca) {
    if (logger.isLoggable(Level.INFO)) {
      logger.info("TODO, rtca: " + rtca);
    }
  }

  public void confirm() throws MscontrolException {
  }

  public MediaGroupConfig getConfig() {
    return null;
  }

  public <R> R getResource(Class<R> resourceClass) throws MscontrolException {
    return null;
  }

  public URI getURI() {
    return null;
  }
}
