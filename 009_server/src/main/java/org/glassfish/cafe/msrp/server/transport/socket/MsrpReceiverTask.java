package org.glassfish.cafe.msrp.server.transport.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.transaction.MsrpTransactionHandler;

/**
 * 
 * This class represents a thread awaiting for data to be available on
 * a local socket, once that happens it receives control and passes the data
 * to the MsrpTransactionHandler.
 * 
 */
public class MsrpReceiverTask 
  extends Thread
  implements TCPConnectionListener
{
  private MSRPLog log = MSRPLog.getServerLog();     
  private Logger logger = log.getLogger();
  private Object connectionEstablished = new Object(); 
  public static final int TCP_READ_BLOCK_SIZE = 1024;
  private boolean runThread = true;
  private MsrpTransactionHandler handler; 
  
  private InputStream inputStream;
  
  public MsrpReceiverTask(TCPConnection connection) {
    handler = new MsrpTransactionHandler(connection); 
  }
  

  /**
  * Run loop and stop if an IOException or EOF is read on
  * the TCP input stream
  */

  public void run () {
    if( log.isFinerLevel() ) {
      logger.finer( "Starting MsrpReceiverTask." );
    }
    
    // The null check and the wait share the lock that connectionEstablished() holds while setting
    // the stream. A notify sent before run() gets here is therefore not lost, and a connection
    // ended before then skips the wait. It waits until a stream is set or connectionEnd() ends it,
    // which leaves the stream as it is; an interrupt or a spurious wake-up waits again.
    synchronized(connectionEstablished) {
      while( inputStream == null && runThread ) {
        try {
          connectionEstablished.wait();
        }
        catch(InterruptedException e) {
          logger.log(Level.WARNING,"MsrpReceiverTask.run()",e);
        }
      }
    }
    while( runThread ) {
      try {
        InputStream input;
        synchronized(this) {
          input = inputStream;
        }
        if( input == null ) {
          logger.warning("No input available!");
          continue;
        }
        
        // Only the first numRead bytes of the buffer are valid and passed on. A read of 1024 bytes
        // may still cut an MSRP frame anywhere.
        byte[] buff = new byte[TCP_READ_BLOCK_SIZE];
        int numRead = input.read(buff);
        // -1 means the peer closed its side. The loop ends without closing the local stream.
        if( numRead == -1 ) {
          if( log.isFinestLevel() ) {
            logger.finest( "EOF reached, aborting read." );
          }
          break;
        }
        if( log.isFinestLevel() ) {
          logger.finest("Read: " + new String(buff,0,numRead));
        }
        handler.parseData(buff,numRead);
      }
      catch( InterruptedIOException iioe ) {
        if( log.isFinerLevel() ) {
          logger.finer( "Stopped reading from the connection "
                        + iioe.getMessage() );
        }
        break;
      }
      catch( IOException ioe ) {
        if( log.isFinerLevel() ) {
          logger.finer( "Stopped reading from the connection "
                        + ioe.getMessage() );
        }
        closeConnection(); 
        break;
      }
    }
    if( log.isFinerLevel() ) {
      logger.finer("Stopped listening on connection");
    }
  }
  
  /**
   * Closing the stream makes a read blocked in run() throw, so the loop sees runThread false or
   * exits through the IOException path.
   */
  public void killThread() 
  {
      runThread = false;
      this.closeConnection(); 
  }
  

  /**
  * Receive information about an MsrpTcpConnection
  */
  public void connectionEstablished(TCPConnection connection) 
  {
    if( log.isFineLevel() ) {
        logger.fine( "Connection established." ); 
    }
    synchronized(connectionEstablished) {
      //
      // save the input stream in a class variable to be read
      // by the run loop
      //
      try {
        inputStream = connection.getInputStream();
      }
      catch(Exception e) {
        logger.log(Level.WARNING,"Failed to establish connection.",e);
        // Clearing runThread skips the read loop, and the notify below still wakes run() so it can
        // finish.
        runThread=false;
      }
      connectionEstablished.notifyAll();
    }
  }
   
  public void connectionEnd() {
    runThread = false;
    synchronized(connectionEstablished) {
      connectionEstablished.notifyAll();
    }
  }


  	
  /**
   * This uses the same lock run() takes to copy inputStream. The field is cleared only when
   * close() succeeds, and close errors are ignored.
   */
  private void closeConnection() {
	  synchronized(this) {
	  if(inputStream !=null) {
	    try {
	      inputStream.close();
	      inputStream=null;
	    }
	    catch(IOException ioe) {}
	  }
	  }
	}



}
