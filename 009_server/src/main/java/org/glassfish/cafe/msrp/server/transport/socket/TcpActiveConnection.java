/*
 * Opens an outgoing TCP connection through a state machine held in the volatile state field.
 * bindToPort takes a local ephemeral port and moves INITIAL to BOUND, and connect moves BOUND to
 * CONNECTING and finishes on a background thread. The stream getters and isReady answer only in
 * CONNECTED. Callers must bind before connecting, then poll isReady or retry the getters until
 * that thread is done. A failed connect ends in close, which leaves the connection CLOSED.
 */
package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TcpActiveConnection extends TCPConnection {
  
  private static final Logger logger = Logger.getLogger(TcpActiveConnection.class.getName());
  /**
   * Volatile so that the connect thread's write of CONNECTED, made after outputStream is set, is
   * seen by callers on other threads.
   */
  private volatile State state = State.INITIAL;
  private Socket activeSocket = null;
  private BufferedOutputStream outputStream;
  
  public TcpActiveConnection() {

  }

  @Override
  public int bindToPort() throws IOException {
    switch (state) {
      case INITIAL:
        state = State.BOUND;
        activeSocket = new Socket();
        // Binding to null picks an ephemeral local port and any local address.
        activeSocket.bind(null);
        return activeSocket.getLocalPort();
      // A repeat call after connecting returns the same port; BOUND, CONNECTING and CLOSED all
      // fall through to the exception.
      case CONNECTED:
        return activeSocket.getLocalPort();
      default:
        throw new IOException("Cannot bind in state: " + state);
    }
  }

  /**
   * Returns at once; the connect runs on a new thread. Streams throw until that thread reaches
   * CONNECTED. In CONNECTING or CONNECTED this is a no-op, and in any other state but BOUND it
   * throws.
   */
  public void connect(final String host, final int port) throws IOException {
    switch (state) {
      case CONNECTING:
      case CONNECTED:
        logger.finer("Reusing existing connection.");
        return;
      case BOUND:
        state = State.CONNECTING;

        new Thread() {

          @Override
          public void run() {
            try {
              activeSocket.connect(new InetSocketAddress(host, port));
              outputStream = new BufferedOutputStream(activeSocket.getOutputStream(), 8 * 1024);
              logger.finer("Active connection established: " + host + ":" + port);
              // Set last so that no caller sees CONNECTED while outputStream is still null.
              state = TCPConnection.State.CONNECTED;
              startTasks();
            } catch (IOException e) {
              logger.log(Level.WARNING, " Failed to establish connection.", e);
              // Leaves the state CLOSED, so a later connect call throws instead of retrying.
              close();
            }
          }
          
        }.start();
        break;


      default:
        throw new IOException("Cannot connect in state: " + state);
    }

  }

  @Override
  public void close() {
    closeTasks();
    try {
      if (activeSocket != null) {
        activeSocket.close();
      }
    } catch (IOException e) {
      logger.log(Level.WARNING, "Failed to close connection.", e);
    }
    // Clearing the fields and setting CLOSED means bindToPort and connect both throw from now on.
    activeSocket = null;
    outputStream = null;
    state = State.CLOSED;
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    switch (state) {
      case CONNECTED:
        return outputStream;
      default:
        throw new IOException("Cannot return stream untill connected.");
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {
    switch (state) {
      case CONNECTED:
        return activeSocket.getInputStream();
      default:
        throw new IOException("Cannot return stream untill connected.");
    }
  }

  @Override
  public boolean isReady() {
    if (state == State.CONNECTED && activeSocket != null) {
      // True once the connect thread has set CONNECTED, after the output stream exists.
      return activeSocket.isBound() && activeSocket.isConnected();
    }
    return false;
  }
  
}
