/*
 * Streams a local file as one outgoing MSRP message: the constructor opens the file named by the
 * first chunk, getFirst2K returns the headers plus the first slice of file bytes, and later
 * getNextDataChunk calls return up to 1024 bytes each. Every read moves the first chunk's range
 * start forward, so the Byte-Range header follows how far the file has been read. hasMoreData
 * closes the stream once nothing is available, which also makes isFinished true.
 */
package org.glassfish.cafe.msrp.server.message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;

/**
 * Implements a message comprised of an entire file. Useful for representing messages for streaming outgoing files to receiver.
 */
public class FileMsrpMessage extends MsrpBaseMessage implements MsrpMessage {

    private static final int CHUNK_SIZE = 1024;

    private FileInputStream fis;

    private int contentSize;

    private boolean isCanceled;

    private String transactionId;

    public FileMsrpMessage(InternalChunk chunk) throws IOException {
        this.firstChunk = chunk;
        initFile();
    }

    /**
     * Rewrites the first chunk in place: the file name becomes the bare name without directories,
     * and the range total becomes the file length, which getMsrpHeaders then uses for the
     * Byte-Range header.
     */
    private void initFile() throws IOException {
        File file = new File(firstChunk.getFileName());
        if (file.exists()) {
            fis = new FileInputStream(file);
            if (log.isFinerLevel()) {
                logger.finer("Stream available: " + fis.available());
            }
            contentSize = (int) file.length();
            firstChunk.setFileName(file.getName());
            firstChunk.setRangeTotal(contentSize);
        } else {
            throw new IOException("File not found: " + firstChunk.getFileName());
        }
    }

    public byte[] getFirst2K(String transactionId) {
        this.transactionId = transactionId;
        try {
            byte[] headerPart = getMsrpHeaders(firstChunk, transactionId);

            // A cancelled message sends its headers only and releases the file.
            if (isCanceled) {
                closeFile();
                return headerPart;
            }
            int index = firstChunk.getRangeStart();
            // Checks that the range start and the unread bytes still add up to the file, e.g.
            // start 1 with 5000 bytes available on a 5000-byte file gives 1 + 5000 - 1 = 5000.
            if (index + fis.available() - 1 != contentSize) {
                logger.warning("Index: " + index + " + " + fis.available() + " = " + contentSize);
                throw new RuntimeException("File error.");
            }

            // Caps the first send near 2048 bytes, keeping 10 bytes plus the transaction id length
            // free; with 300 header bytes and an 8-character id that leaves 2048 - 300 - 10 - 8 =
            // 1730 data bytes, lowered to the file size when the file is smaller.
            int sizeForData = 2048 - headerPart.length - 10 - transactionId.length();

            if (contentSize < sizeForData) {
                sizeForData = contentSize;
            }

            byte[] dataPart = new byte[sizeForData];
            int numread = fis.read(dataPart);
            if (numread < 0) {
                logger.info("End of file reached.");
                closeFile();
            }
            if (log.isFinerLevel()) {
                logger.finer("Data bytes read: " + numread);
            }
            index += numread;
            firstChunk.setRangeStart(index);

            if (numread == sizeForData) {
                return concat(headerPart, dataPart);
            }
            byte[] result = new byte[numread];
            System.arraycopy(dataPart, 0, result, 0, numread);
            return concat(headerPart, result);

        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to read from file.", e);
            closeFile();
            return new byte[0];
        }
    }

    public String getMessageId() {
        return firstChunk.getMessageId();
    }

    public byte[] getNextDataChunk() {
        try {
            byte[] data = new byte[CHUNK_SIZE];
            int numread = fis.read(data);
            if (numread < 0) {
                if (log.isFinerLevel()) {
                    logger.finer("End of file reached.");
                }
                closeFile();
            }
            // The range start advances by the bytes read, e.g. 1731 after a 1730-byte first send
            // becomes 2755 after a full 1024-byte chunk.
            int index = firstChunk.getRangeStart();
            index += numread;
            firstChunk.setRangeStart(index);
            if (log.isFinerLevel()) {
                logger.finer("Data bytes read: " + numread + " Total: " + index);
            }
            if (numread == CHUNK_SIZE) {
                return data;
            } else {
                byte[] result = new byte[numread];
                System.arraycopy(data, 0, result, 0, numread);
                return result;
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to read from file.", e);
            closeFile();
            return new byte[0];
        }
    }

    public boolean hasMoreData() {
        try {
            // closeFile clears fis, so a closed file has no more data.
            if (fis == null) {
                return false;
            }
            // A file read to its end is closed here, as no read returns end of stream then.
            if (fis.available() > 0) {
                return true;
            }
            closeFile();
            return false;
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to read from file.", e);
            closeFile();
            return false;
        }
    }

    public boolean isCancelled() {
        return isCanceled;
    }

    /**
     * Calling this closes the file, through hasMoreData, once no bytes are available.
     */
    public boolean isFinished() {
        return !hasMoreData();
    }

    /**
     * The flag is read only in getFirst2K; later chunk reads do not check it.
     */
    public void cancel() {
        this.isCanceled = true;
    }

    public boolean containsData() {
        return true;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public int getFileSize() {
        return this.contentSize;
    }

    private void closeFile() {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                logger.log(Level.WARNING, "Failed to close file.", e);
            }
            fis = null;
        }
    }

}
