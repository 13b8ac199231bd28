/*
 * Listens for one incoming TCP connection. bindToPort opens a server socket on a port found by
 * trial near a random base. accept then waits on a background thread for the peer, stores the
 * socket and a buffered output stream, and moves the state to CONNECTED. The stream getters answer
 * only in CONNECTED, while isReady checks the accepted socket alone, so callers bind, call accept
 * and then wait for a stream.
 */
package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TcpPassiveConnection extends TCPConnection {
  
  private static final Logger logger = Logger.getLogger(TcpPassiveConnection.class.getName());
  private ServerSocket passiveSocket = null;
  private volatile Socket socket = null;
  private volatile BufferedOutputStream outputStream;
  private volatile State state;
  
  public TcpPassiveConnection() {
    passiveSocket = null;
    socket = null;
    state = State.INITIAL;
  }

  @Override
  public int bindToPort() throws IOException {
    switch (state) {
      case INITIAL:
        // State is set before the loop, so a second call throws whatever the outcome.
        state = State.BOUND;
        int tryCount = 0;
        int port = generateRandomNumber();
        // The step grows with each attempt, since tryCount is added to the already advanced port:
        // from a base of 7500 the candidates are 7500, 7501, 7503, 7506 and so on, up to 20 tries.
        for (; tryCount < 20; tryCount++) {
          //advance to the next candidate port
          port += tryCount;
          try {
            //create server socket
            passiveSocket = new ServerSocket(port);
            //successful 
            break;
          } catch (IOException e) {
            //port busy
            logger.log(Level.FINE, "Port in use: " + port);
          } catch (SecurityException e) {
            //access denied
            logger.log(Level.WARNING, e.toString(), e);
          }
        }
        //unable to allocate port
        if (tryCount >= 20) {
          // Reached only when no break happened, so tryCount is exactly 20; -1 is returned as the
          // port and the state becomes CLOSED.
          logger.log(Level.WARNING, "Unable to allocate local port.");
          port = -1;
          state = State.CLOSED;
        }
        logger.finer("Allocated local port: " + port);
        return port;
      default:
        throw new IOException("Cannot bind in state: " + state);
    }
  }

  public void accept() throws IOException {
    switch (state) {
      case BOUND:
        // Only the first accepted peer is kept, and the server socket stays open until close. On
        // an IOException only a warning is logged and the state stays BOUND.
        new Thread() {
          @Override
          public void run() {
            try {
              socket = passiveSocket.accept();
              outputStream = new BufferedOutputStream(socket.getOutputStream(), 8 * 1024);
              logger.finer("Passive connection established.");
              // Written after socket and outputStream, so a caller that sees CONNECTED also sees
              // both.
              state = TCPConnection.State.CONNECTED;
              startTasks();
            } catch (IOException e) {
              logger.log(Level.WARNING, "Failed to setup passive connection.", e);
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
      if (passiveSocket != null) {
        passiveSocket.close();
      }
      if (socket != null) {
        socket.close();
      }
    } catch (IOException e) {
      logger.log(Level.WARNING, "Failed to close connection.", e);
    }
    passiveSocket = null;
    state = State.CLOSED;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    switch (state) {
      case CONNECTED:
        return socket.getInputStream();
      default:
        throw new IOException("Cannot return stream untill connected.");
    }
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
  public boolean isReady() {
    // Unlike the getters this ignores state, so it can be true once accept has stored the socket,
    // just before CONNECTED is set.
    if(socket != null)
      return socket.isBound()&&socket.isConnected();
    else
      return false;
  }

  private int generateRandomNumber() {
    // Seeding with the current time in milliseconds yields a base from 7000 to 7999.
    Random randomGenerator = new Random(new Date().getTime());
    return 7000 + randomGenerator.nextInt(1000);
  }
}
