/*
 * Appends recorded messages to the file at a given path, creating missing parent directories and
 * the file when the recorder is built. For an instant message, begin writes a "[date] from: "
 * header and each record call writes its chunk. End then adds a CRLF when the last chunk lacks
 * one, and flushes.
 */
package org.glassfish.cafe.msrp.server.session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;

public class MsrpFileRecorder implements MsrpRecorder {
    private static MSRPLog log = MSRPLog.getServerLog();;
    private static Logger logger = log.getLogger();
    boolean isIM;
    private String fileLocation;
    private OutputStream out;
    /**
     * Holds the bytes for the next write, and end inspects whatever the last record call left
     * here.
     */
    byte [] data;    
    
    MsrpFileRecorder(String fileName) {
        this.fileLocation = fileName;
        openFile();
    }
    
    private void openFile() {
        try {
            File f = new File(fileLocation);
            if(!f.exists()) {
                File parent = f.getParentFile();
                if(parent != null) {
                    parent.mkdirs();
                }
                f.createNewFile();
            }
            // Opened in append mode, so earlier recordings at the same path are kept.
            out = new FileOutputStream(f, true);
        }catch(Exception ex) {
            logger.warning(ex.getMessage());
        }
    }
    
    public void begin(String from, String date, String contentType, boolean isIM) {
        this.isIM = isIM;
        if(isIM) {
            data = (("[" + date + "] " + from + ": ").getBytes());
            // write header
            write(false);
        }
    }
    public void record(byte [] chunk) {        
        data = chunk;
        write(false);
    }
    
    public void end() {
        // special handling
        // if isIM check if data has CRLF
        // If CRLF is missing append CRLF and should not write data.
        if(isIM && !hasCRLF(data)) {
            data = ("\r\n").getBytes();
        }else {
            // A null here makes write only flush, so nothing more is written after a chunk that
            // already ends in CRLF.
            data = null;
        }
        // flush stream
        write(true);
    }
    
    public void close() {
        try {
            if(out != null) {
                out.flush();
                out.close();
                // Setting the stream to null makes a second close do nothing.
                out = null;
            }
        }catch(Exception ex) {
            logger.warning(ex.getMessage());
        }
    } 
    
    private boolean hasCRLF(byte[] data) {
        if(data != null) {
            int length = data.length;
            if(length >=2) {
                // For example, a chunk ending in "hi\r\n" passes, while "hi" or a one-byte chunk
                // does not.
                if(data[length - 2] == '\r' && data[length -1] == '\n') {
                    return true;
                }
            }
        }
        return false;
    }
    
    private void write(boolean flush) {
        try {
            if(data !=null) {
                out.write(data);
            }
            if(flush) {
                out.flush();
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
