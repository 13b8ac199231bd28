/*
 * Parses MSRP transactions step by step from a byte buffer that grows as data arrives, and also
 * holds outgoing SEND messages built from a byte array, a local file or a stream. A receiver
 * appends bytes with addData and calls extract again and again; each call resumes from the saved
 * cursor and offsets, moving through the start line, the method's headers, CPIM headers (first
 * chunk only), and then a scan of the content for the end line of seven dashes, the transaction id
 * and a continuation flag. Long content is cut into 1024-byte pieces: shallow clones sharing the
 * buffer, flagged '+', handed to the MsrpTransactionHandler while the byte range start moves
 * forward. addData keeps only the bytes from the content start onward and shifts every offset to
 * match, so all offsets are positions in the current body. Getters expose what was parsed, and
 * toString renders MSRP-style text.
 */
package org.glassfish.cafe.msrp.server.transaction;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.constants.StatusCode;
import org.glassfish.cafe.msrp.server.message.InternalChunk;
import org.glassfish.cafe.msrp.server.util.CopyUtil;

/**
 * A MSRP message that has been chopped into smaller internal chunks.
 * It does not support any sub sequent message once a transaction has been extracted.
 * It does support large messages and it does support both senders and receivers.
 */

public class MsrpInternalTransaction
implements InternalChunk, Cloneable { 

    private MSRPLog log
        = MSRPLog.getServerLog();
    
    private Logger logger 
        = log.getLogger();
    
    /**
     * Number of content bytes scanned past contentStartIndex before extractContent hands a '+'
     * chunk to the listener and restarts the count.
     */
    public static final int  INTERNAL_CHUNK_SIZE = 1024; 
  
    /**
     * Receives finished transactions and chunks through reportToListener; only the handler
     * constructor assigns it.
     */
    private MsrpTransactionHandler listener;

    /**
     * Buffer being parsed, or outgoing content; index, contentStartIndex, contentEndIndex and
     * cpimStartIndex are all offsets into this array.
     */
    private byte[] body = new byte[0];
    
    /**
     * Parse cursor, kept between extract calls so parsing resumes where data ran out; addData
     * shifts it down by contentStartIndex.
     */
    private int index = 0;
    
    /**
     * Once CPIM parsing ends, holds the byte count from cpimStartIndex to the body content; a
     * value above zero also marks the CPIM headers as read.
     */
    private int cpimLength = 0; // incoming start at 0, outgoing depends on encoding.
    
    /**
     * Start of the content bytes belonging to this object; moved forward each time a chunk is cut
     * off.
     */
    private int contentStartIndex = 0;
    
    /**
     * A value of -1 means the content end is not known yet; getData and getDataLength throw while
     * that holds.
     */
    private int contentEndIndex = -1;
    
    private boolean isLocalFile = false;
    
    /**
     * Replaced by the id from the start line; the end line is only accepted if it repeats this id.
     */
    String transactionId = "InternalTransactionId";
    
    /**
     * Null until the start line is read, which is how extractStartLine knows to skip; for a
     * response it holds the status text after the id, such as "200 OK".
     */
    private String method;
    
    private String toPath = "";
    
    private String fromPath = "";
    
    private String messageId; // only transaction that contain SEND must include the Message-Id  
    
    private String successReport = "no";
    
    private String failureReport = "yes"; //[no, yes, partial]
    
    /**
     * One-based position of this object's first content byte in the whole message; CPIM headers
     * are only looked for while it is 1.
     */
    private int byteRangeStart = 1;
    
    private int byteRangeTotal = -1; // unknown, as with no Byte-Range header or a total of *
    
    /**
     * Raw value of the Status header of a REPORT, split later by getStatusCode.
     */
    private String status; // for report
    
    private Hashtable<String, String> extraHeaders;
    
    private String contentType;
    
    private String fileName;
    
    /**
     * One of '+', '#' or '$' as read from the end line; chunks cut off internally get '+', and end
     * sequences found among the headers get '$'.
     */
    private char continuationFlag;
    
    private String cpimFrom;
    
    private String cpimTo;
    
    private String cpimDatetime;
    
    /**
     * Lines that come after the CPIM Content-Type and before the blank line that starts the body.
     */
    private Set<String> encapsulatedMimeHeaders = new HashSet<String>();
    
    private boolean cpimWrapped;
    
    /**
     * Stays -1 until extractCpimHeaders first runs, then records where the CPIM headers begin.
     */
    private int cpimStartIndex = -1;
    
    /**
     * Source of an outgoing streamed body; isStreamedData tests whether it is set.
     */
    private InputStream streamInput;

    /**
     * Receiving side: starts with an empty body, and the header fields are filled in as extract
     * reads them.
     */
    public MsrpInternalTransaction(MsrpTransactionHandler listener) {
        
        // Every call to reportToListener goes to this handler.
        this.listener = listener;
        extraHeaders = new Hashtable<String, String>();
    }
    
    /**
     * Outgoing SEND held in memory: the whole array is the content, so a 10-byte array gives a
     * data length of 10 and a range total of 10.
     */
    public MsrpInternalTransaction(byte[] content, String ctype, String[][] headers, String id, String msgId) {
                     
        this.body = content;
        this.contentStartIndex = 0;
        this.contentEndIndex = content.length;
        this.method = "SEND";
        this.messageId = msgId;
        this.extraHeaders = convert(headers);
        this.contentType = ctype;
        this.cpimFrom = id;
        // '$' marks the whole message as complete in one transaction.
        this.continuationFlag = '$';
        this.byteRangeTotal = content.length;
        
    }
    
    /**
     * Outgoing SEND of a local file: no bytes are loaded, and getData refuses such objects, so
     * only the length is known here.
     */
    public MsrpInternalTransaction(String locator, String ctype, String[][] headers, String from, String msgId) {
        
        this.isLocalFile = true;
        this.fileName = locator;
        this.method = "SEND";
        this.messageId = msgId;
        this.extraHeaders = convert(headers);
        this.contentType = ctype;
        this.cpimFrom = from;
        this.continuationFlag = '$';
        File file = new File(fileName);
        // File.length() returns 0 for a missing file, and the long is cast to int; with
        // contentStartIndex at 0, getDataLength returns this value.
        this.contentEndIndex = (int) file.length();
        this.successReport = "yes";
        
    }
    
    /**
     * Outgoing SEND whose body is read from the stream; the content length given by the caller
     * sets both the content end and the range total.
     */
    public MsrpInternalTransaction(InputStream input, String ctype, int contentLength, String from, String to, String msgId) {
        
        this.streamInput = input;
        this.method = "SEND";
        this.messageId = msgId;        
        this.contentType = ctype;
        this.cpimFrom = from;
        this.cpimTo = to;
        // The CPIM DateTime is the time this object was built, in Date.toString() form.
        this.cpimDatetime = new Date().toString();
        this.continuationFlag = '$';
        this.contentEndIndex = contentLength;
        this.byteRangeTotal = contentLength;
        this.successReport = "yes";
        
    }
    
    public InputStream getInputStream() {
        return streamInput;
    }
    
    /**
     * True only for objects built with the stream constructor.
     */
    public boolean isStreamedData() {
        return streamInput != null;
    }
    
    /**
     * To be used to grow data array. 
     * 
     * @param data - new set of data.
     * @param bytesToUse - the amount of bytes you can use of data, without causing main array to grow.
     */
    public void addData(byte [] data, int bytesToUse) {
        
        // Compacts the buffer: it keeps the unread content from contentStartIndex onward, appends
        // the first bytesToUse bytes of data, and shifts the offsets so that the content start
        // becomes 0.
        if(log.isFinerLevel())  logger.finer("Combining data: " + contentStartIndex + ":" + index + ":" + body.length + "+" + bytesToUse);
        
        if (data == null) {
            logger.warning("NO DATA RECEIVED.");
            return;
        }
        
        // Becomes negative when extractHeaderContentType pushed contentStartIndex past the end of
        // the old body because the blank line after Content-Type had not arrived yet.
        int contentLength = body.length - contentStartIndex;
        byte[] newBody;
        if (contentLength < 0) {
            // wrong buffer, that is MSRP-Transaction header and few dashes lagging behind. replace entire buffer.
            if(log.isFinerLevel())  logger.finer("Header end past body: "  + contentLength);
            // Drops from data the bytes that belong before the content start: with a body of 100
            // bytes and contentStartIndex at 104, contentLength is -4, so data[4] onward is copied
            // and newLength is bytesToUse - 4.
            int newLength = bytesToUse + contentLength;
            newBody = new byte[newLength];
            System.arraycopy(data, 0 - contentLength, newBody, 0, newLength);
            
        } else {
            
            // Normal case: the unread tail of the old body is followed by the new bytes.
            newBody = new byte[contentLength + bytesToUse];
            System.arraycopy(body, contentStartIndex, newBody, 0, contentLength);
            System.arraycopy(data, 0, newBody, contentLength, bytesToUse);
        }
        // Shifts the cursor by the same amount as the content start so that it points at the same
        // byte in the new buffer.
        index -= contentStartIndex;
        // While CPIM headers are being read, cpimStartIndex equals the old contentStartIndex, so
        // after the shift it becomes 0; -1 (not started) is left alone.
        if (cpimStartIndex > 0) {
            cpimStartIndex = 0;
        }
        contentStartIndex = 0;
        body = newBody;
       
    }
    
    /**
     * Returns true only once the whole transaction, end line included, has been read and reported;
     * false means more data is needed, and the next call picks up from the saved state.
     */
    public boolean extract() {
        
        // A start line read on an earlier call is skipped, because method stays set.
        if (!extractStartLine()) {
            if(log.isFinerLevel())  logger.finer("Start line not yet found.");
            if(log.isFinerLevel())  logger.finer("BODY: " + new String(body));
            return false;
        };
        
        boolean endLineFound = false;
        
        // SEND runs header parsing, then CPIM parsing, then content scanning; each stage returns
        // true only when it reaches the end line, so the later stages run only while that has not
        // happened.
        if ("SEND".equals(method)) {
            
            endLineFound = extractSendHeaders();
            
            // CPIM headers sit only at the front of the first chunk of a message, so they are
            // skipped when the byte range starts later.
            if (!endLineFound && cpimWrapped && byteRangeStart == 1) {
                endLineFound = extractCpimHeaders();
            }
                
            // Content is scanned only after the MSRP headers, and also the CPIM headers where
            // these apply, are complete; otherwise the call waits for more data.
            if (!endLineFound && headersAlreadyRead()) {
                endLineFound = extractContent();
            }
            
        } else if ("REPORT".equals(method)) {
            
            endLineFound = extractReportHeaders();
            
            if (!endLineFound && headersAlreadyRead()) {
                endLineFound = extractContent();
            }
            
        } else {
            // Any start-line word other than SEND or REPORT is handled as a response, which has no
            // body.
            endLineFound = extractResponseHeaders();
        }
        return endLineFound;
    }

    /**
     * Scans forward from index for "MSRP" and splits the start line into the transaction id and
     * the method or status text.
     */
    private boolean extractStartLine() {
        
        // A non-null method means this line was parsed earlier.
        if (method != null) {
            if(log.isFinerLevel())  logger.finer("Continue completing " + method + " transaction.");
            return true;
        }
        
        while (true) {
            
            // at least 14 bytes needed for start line.
            if (body.length < index + 14) {
               if(log.isFinerLevel())  logger.finer("Body not long enough to contain first line: " + body.length);
               return false;
            }
            
            // find start line
            if (body[index] == 'M' && 
                body[index + 1] == 'S' &&
                body[index + 2] == 'R' &&   
                body[index + 3] == 'P') {
                
                // Returns null until the CRLF that ends the start line has arrived; index stays
                // put so the next call retries the same line.
                String line = extractHeaderLine(index);
                  
                if(line == null) {
                   if(log.isFinerLevel())  logger.finer("Body doesn't contain a line yet.");
                   return false; 
                }

                // For "MSRP a786hjs2 SEND", the spaces are at 4 and 13, which gives the id
                // "a786hjs2" and the method "SEND".
                int wsStartIndex = line.indexOf(" ");
                int wsEndIndex = line.indexOf(" ", wsStartIndex + 1);
                
                if (wsStartIndex < 0 || wsEndIndex < 0) {
                     // yet incomplete start line..
                     if(log.isFinerLevel())  logger.finer("Start line not valid: " + line);
                     // Moves past a start line with fewer than two spaces, so the next call
                     // searches on from its CR byte.
                     index += line.length();
                     return false;
                }
                
                transactionId = line.substring(wsStartIndex + 1, wsEndIndex).trim();
                method = line.substring(wsEndIndex + 1, line.length()).trim();    
                // The extra 2 skips the CRLF; in the example above, index moves from 0 to 20.
                index += line.length() + 2;
                
                return true;
             }
            
            // Bytes before "MSRP" are passed over one at a time.
            index++;
        }
    }
    	
    /**
     * Scans content bytes for the end line and cuts off 1024-byte chunks along the way; it returns
     * true when the end is found or the known byte range is overrun.
     */
    private boolean extractContent() {
        
        if(log.isFinerLevel())  logger.finer("Extract content...");

        while (true) {
            
            // With a known total, stop scanning once more bytes have passed than the remaining
            // byte range plus an end line could need (10 covers seven dashes, the flag and CRLF);
            // the transaction is then closed with empty content. With a total of 500, a start of
            // 1 and an 8-character id, the limit is 499 + 10 + 8 = 517 bytes.
            if (byteRangeTotal > 0 && index - contentStartIndex > byteRangeTotal - byteRangeStart + 10 + transactionId.length()) {
                logger.warning("Content end should have been found by now.");
                
                // The transaction is closed with zero-length content.
                contentEndIndex = contentStartIndex; 
                return true;
            } if (body.length < index + 10 + transactionId.length()) {
                
                // well not enough data to determine if we have content end or not.
                if(log.isFinerLevel())  logger.finer("Content end not yet found.");
                // The 10 extra bytes cover seven dashes, the flag and CRLF, so an end line that
                // has only partly arrived is not misread.
                return false;
                
            } else if(body[index] == '-' && 
                    body[index + 1] == '-' &&
                    body[index + 2] == '-' &&
                    body[index + 3] == '-') {
                
                // Start of a run of at least four dashes that may be an end line.
                int possibleStart = index;
                while(true) {
                    
                    // exit when end of minus is found.
                    index++;
                    // Leaves index on the first byte after the dash run, or at the end of the
                    // body.
                    if (index >= body.length || body[index] != '-') {
                        break;
                    }
                }
                
                // For a run of 10 dashes starting at 0, index is 10 and moves back to 3; the next
                // pass finds a 7-dash run from 3 to 9, so only the last seven dashes are tested as
                // an end line.
                if (index - possibleStart > 7) {
                    // more than seven minuses, improbable end line.
                    index -= 7; // jump back to seven from last minus.
                    
                } else {
                    
                    // The id bytes and the flag byte at index + id length must all be present;
                    // index goes back to the run start so the run is tested again once more data
                    // arrives.
                    if (index + transactionId.length() >= body.length) {
                        // not enough data to read the transaction id and continuation flag yet.
                        if(log.isFinerLevel())  logger.finer("Content end not yet found.");
                        index = possibleStart;
                        return false;
                    }
                                     
                    // Looks at the seven bytes just before index, so a run of four to six dashes
                    // fails unless more dashes come before possibleStart.
                    boolean hasSevenMinus = true;
                    for (int i = 1; i <= 7; i++) {
                        hasSevenMinus &= index - i >= 0 && body[index - i] == '-';
                    }

                    // The id must directly follow the dashes, byte for byte.
                    boolean hasTransactionId = transactionId.equals(new String(body, index, transactionId.length()));
                    //could test more header names here, like Byte-Range.

                     int cfIndex = index + transactionId.length();
                     // The byte after the id must be a known continuation flag.
                     boolean hasContinuationFlag = body[cfIndex] == '+' || body[cfIndex] == '#' || body[cfIndex] == '$';

                     if (hasSevenMinus & hasContinuationFlag & hasTransactionId) {

                         continuationFlag = (char)body[cfIndex];
                         // index is just past the seven dashes, so index - 9 is the CR before
                         // them: content "hi" at 0–1, CRLF at 2–3 and dashes at 4–10 give index 11
                         // and a content end of 2.
                         contentEndIndex = index - 9; 
                         if(log.isFinerLevel())  logger.finer("Content end found.");
                         // This object itself is reported, covering everything from
                         // contentStartIndex, the part after the last internal chunk.
                         reportToListener(this);
                         return true;

                     } else {
                         if(log.isFinerLevel())  logger.finer("Keep on looking...");
                         // Scanning resumes four bytes into the rejected run, so the dashes are
                         // treated as ordinary content.
                         index = possibleStart + 4; 
                     }
                }
            } else {
                // Chunks are only cut here, after a byte that is not part of a dash run.
                index++; // keep looking.
                // create internal transaction.
                extractInternalChunk();
            }
        }
    }

    /**
     * Once 1024 or more bytes have been scanned since contentStartIndex, a clone covering exactly
     * those bytes is reported as a '+' chunk, and this object then continues from index.
     */
    private void extractInternalChunk() {
        // create internal transaction.
        if (index - contentStartIndex >= INTERNAL_CHUNK_SIZE) {
            if(log.isFinerLevel())  logger.finer("Chop transaction into smaller internal chunk: " + (index - contentStartIndex));
            try {
                // The clone is shallow and shares the body array; addData puts in a new array
                // instead of writing into the old one, so the chunk's offsets stay valid.
                MsrpInternalTransaction transaction = (MsrpInternalTransaction)clone();
                transaction.transactionId = "INTERNAL";    
                transaction.contentEndIndex = index;
                // With byteRangeStart 1, contentStartIndex 0 and index 1024, the chunk holds 1024
                // bytes and the next chunk starts at range position 1025.
                int end = byteRangeStart + transaction.getDataLength();
                transaction.continuationFlag = '+';
                this.reportToListener(transaction);
                // move indexes.
                contentStartIndex = index;
                // From here byteRangeStart is above 1, so extract no longer looks for CPIM
                // headers, and headersAlreadyRead relies on contentType.
                byteRangeStart = end;
                
                // move cpim to next transaction buffer.
                cpimStartIndex = 0;
                // The CPIM headers belong to the first chunk only, so later chunks report no CPIM
                // length.
                cpimLength = 0;
            } catch (CloneNotSupportedException exception) {
                logger.log(Level.WARNING, "Failed to extract internal chunk.", exception);            
            } 
        }
    }
    
    /**
     * Dispatches by method: SEND and REPORT go to their handlers, and any other start-line text
     * goes to handleResponse.
     */
    private void reportToListener(MsrpInternalTransaction transaction) { 
        // A '+' chunk with no content bytes is dropped, so a cut at the very start of the content
        // produces no empty callback.
        if ('+' == transaction.getContinuationFlag() && transaction.getDataLength() == 0) {
            if(log.isFinerLevel())  logger.finer("Skipping chunk: no content.");
        } else {
            if ("SEND".equals(transaction.method)) {
                listener.handleSend(transaction);
            } else if ("REPORT".equals(transaction.method)) {
                listener.handleReport(transaction);
            } else {
                listener.handleResponse(transaction);
            }
        }
    }

    /**
     * Reads SEND headers line by line from index; returns true when the end line comes before any
     * Content-Type (no body), and false when data runs out or once Content-Type has been read.
     */
    private boolean extractSendHeaders() {
        
        // Content-Type is parsed last, so a set value means the header stage has already finished
        // on an earlier call.
        if (contentType != null) {
            // already extracted.
            if(log.isFinerLevel())  logger.finer("SEND headers already extracted.");
            return false;
        }
        
        if(log.isFinerLevel())  logger.finer("Extract MSRP SEND headers...");
        
        while (true) {
            
            // index moves forward only after a full line has been handled, so a line cut off
            // mid-way is read again from its start.
            String line = extractHeaderLine(index);
            if(line == null) {
                return false; 
            }
            
            // Position of the first space, used by the helpers to split the header name from its
            // value.
            int wsIndex = line.indexOf(" ");
            
            if (line.startsWith("To-Path: ")) {
                extractHeaderToPath(line, wsIndex);

            } else if (line.startsWith("From-Path: ")) {
                extractHeaderFromPath(line, wsIndex);

            } else if (line.startsWith("Message-ID: ")) {
                extractHeaderMessageId(line, wsIndex);
                
            } else if (line.startsWith("Success-Report: ")) {
                extractHeaderSuccessReport(line, wsIndex);

            } else if (line.startsWith("Failure-Report: ")) {
                extractHeaderFailureReport(line, wsIndex);
                
            } else if (line.startsWith("Byte-Range: ")) {
                extractHeaderByteRange(line, wsIndex);

            } else if(line.startsWith("Content-Disposition: ")) {
                extractHeaderContentDisposition(line);

            } else if (line.startsWith("Content-Type: ")) {
                extractHeaderContentType(line, wsIndex);
                // The check ignores case, so "Message/CPIM" also turns on CPIM parsing of the
                // following bytes.
                cpimWrapped = contentType != null &&
                              "message/cpim".equals(contentType.toLowerCase());
                
                // The content starts after Content-Type; extractHeaderContentType has already
                // moved index and contentStartIndex past the blank line.
                return false;

            } else if (line.startsWith("-------" + transactionId)) {
                // The end line reached before any Content-Type means the SEND has no body.
                extractHeaderEndSeq(line);
                return true;

            } else {
                // Unknown headers are kept in extraHeaders, keyed by name without the colon.
                extractHeaderExtra(line, wsIndex);
            }
            
            // The 2 skips the CRLF.
            index += line.length() + 2;
        }
    }
    
    /**
     * Same stages as for SEND, but it also reads Status, ignores the report-request headers, and
     * accepts an end line with a different id.
     */
    private boolean extractReportHeaders() {

        
        if (contentType != null) {
            // already extracted.
            if(log.isFinerLevel())  logger.finer("REPORT headers already extracted.");
            return false;
        }
        
        if(log.isFinerLevel())  logger.finer("Extract MSRP REPORT headers...");
        
        while (true) {
            String line = extractHeaderLine(index);
            if(line == null) return false; 
            int wsIndex = line.indexOf(" ");
            
            if (line.startsWith("To-Path: ")) {
                extractHeaderToPath(line, wsIndex);

            } else if (line.startsWith("From-Path: ")) {
                extractHeaderFromPath(line, wsIndex);

            } else if (line.startsWith("Message-ID: ")) {
                extractHeaderMessageId(line, wsIndex);
                
            } else if (line.startsWith("Byte-Range: ")) {
                extractHeaderByteRange(line, wsIndex);

            } else if (line.startsWith("Status: ")) {
                extractHeaderStatus(line, wsIndex);

            } else if (line.startsWith("Content-Type: ")) {
                
                extractHeaderContentType(line, wsIndex);

                // A REPORT with a body goes on to extractContent through extract.
                return false;

            } else if (line.startsWith("-------" + transactionId)) {
                extractHeaderEndSeq(line);
                return true;
                
            } else if (line.startsWith("-------")) {
                // The transaction still ends here so that parsing does not stall on a mismatched
                // end line.
                logger.log(Level.WARNING, "Incorrect transactionId in report.");
                extractHeaderEndSeq(line);
                return true;

            } else if (line.startsWith("Success-Report: ") || line.startsWith("Failure-Report: ")) {
                // nothing to do.
                
            } else {
                // extra headers.
                extractHeaderExtra(line, wsIndex);
            }

            index += line.length() + 2;
        }
    }

    /**
     * Response headers: only the paths are kept, and the loop stops at the first line that begins
     * with seven dashes.
     */
    private boolean extractResponseHeaders() {
        
        while (true) {
            
            String line = extractHeaderLine(index);
            if(line == null) return false; 
            int wsIndex = line.indexOf(" ");
             
            if (line.startsWith("To-Path: ")) {
                extractHeaderToPath(line, wsIndex);
                
            } else if (line.startsWith("From-Path: ")) {
                extractHeaderFromPath(line, wsIndex);
                
            } else if (line.startsWith("-------")) {
                
                // there is no content if this response is received, so jump over end sequence.
                // Its end is kept, so the data after it starts the next transaction.
                extractHeaderEndSeq(line);
                return true;
            }
            
            index += line.length() + 2;
        }
    }

    /**
     * Reads the CPIM header block at the front of a first chunk's content, then moves
     * contentStartIndex to the inner body; returns true only if the end line shows up first.
     */
    private boolean extractCpimHeaders() {    
        
        if (cpimLength > 0) {
            // already extracted.
            if(log.isFinerLevel())  logger.finer("CPIM headers already extracted.");
            return false;
        }
        
        // Kept across calls so cpimLength measures from the first CPIM header even when parsing
        // spans several extract calls.
        if (cpimStartIndex < 0) {
            cpimStartIndex = index;
        }
        
        if(log.isFinerLevel())  logger.finer("Extract CPIM headers... " + cpimStartIndex);
        boolean contentTypeFound = false;
        
        while (true) {
            
            // A null line means data ran out; index stays at the start of that line for the next
            // call.
            String line = extractHeaderLine(index);
            if(line == null) return false; 
            
            if(log.isFinerLevel())  logger.finer("[CPIM]" + line);

            // The block holds CPIM headers, a blank line, MIME headers and a second blank line;
            // only a blank line after a Content-Type ends it, and a blank line before that is
            // stepped over like an ignored header.
            if (line.length() == 0) {
                
                 // at this point also an empty line could be a body content, but a mime header should be found before that.
                 if (contentTypeFound) {
                    // skip this empty line and go to the body content.
                    index += 2;
                     
                    // The inner body starts after the second blank line, and the end is unknown
                    // again until extractContent finds it.
                    contentStartIndex = index;
                    contentEndIndex = -1;

                    // Headers taking 60 bytes after a cpimStartIndex of 100, blank line included,
                    // leave index at 160 and cpimLength at 60.
                    cpimLength = index - cpimStartIndex;

                    if(log.isFinerLevel())  logger.finer("CPIM length: " + cpimLength + " start index set to " + contentStartIndex);
                    return false;
                    
                } else {
                    // mark, but don't break. you need to extract
                    if(log.isFinerLevel())  logger.finer("Found empty line in CPIM headers. Parsing encapsulated MIME message-body to find the Content-Type");
                }
            }
            
            int wsIndex = line.indexOf(" ");

            if (line.startsWith("From: ")) {
                extractHeaderCpimFrom(line, wsIndex);

            } else if (line.startsWith("To: ")) {
                extractHeaderCpimTo(line, wsIndex);
                
            } else if (line.startsWith("DateTime: ")) {
                extractHeaderCpimDateTime(line, wsIndex);
                
            } else if (line.startsWith("Content-Type: ")) {
                // Replaces message/cpim in contentType with the inner type; cpimWrapped stays
                // true.
                extractCpimHeaderContentType(line, wsIndex);
                contentTypeFound = true;
                
            } else if(line.startsWith("Content-Disposition: ")) {
                extractHeaderContentDisposition(line);
                
            } else if (line.startsWith("-------" + transactionId)) {
                // no content, seems odd, but its there
                logger.log(Level.WARNING, "No content in CPIM.");
                extractHeaderEndSeq(line);
                return true;
                
            } else if (contentTypeFound) {         
                // heads of html may be put in here.
                encapsulatedMimeHeaders.add(line);
                
            } else if(log.isFinerLevel()) {
                logger.finer("Ignored cpim header: " + line);
            }

            // Every line, empty ones included, is passed over along with its CRLF.
            index += line.length() + "\r\n".length(); 
        }
    }
    
    /**
     * Returns the text from indexLocal up to the next CRLF, without the CRLF, or null if no CRLF
     * has arrived yet; an empty string means the line is blank.
     */
    private String extractHeaderLine(int indexLocal) {
        
        for(int i = indexLocal; i < body.length - 1; i++) {
           if(body[i] == '\r' && body[i + 1] == '\n') {
               return new String(body, indexLocal, i - indexLocal);
           }
        }
        if(log.isFinerLevel())  logger.finer("Not enough data received to extract a full line.");
        if (indexLocal < body.length) {
            String rest = "";
            for (int j = indexLocal; j < body.length; j++) {
                rest += " " + body[j];
            }
            if(log.isFinerLevel())  logger.finer("Ignored: " + rest);
            if(log.isFinerLevel())  logger.finer("Ignored: " + new String(body, indexLocal, body.length - indexLocal));
        }
        
        return null;
    }

    /**
     * Returns a new array with the content bytes from contentStartIndex to contentEndIndex.
     */
    public byte[] getData() {
        
        // A local-file object has no bytes in memory, so an empty array is returned instead.
        if (isLocalFile()) {
            logger.log(Level.WARNING, "Not allowed to ask for data of a local file.");
            return new byte[0];
        }
        
        // Content is only available once extractContent, extractHeaderEndSeq or an outgoing
        // constructor has set the end.
        if (contentEndIndex < 0) {
            throw new RuntimeException("Obtaining data before transaction is finished.");
        }
        
        int end = contentEndIndex < 0 ? index + 1: contentEndIndex;
        
        // For a chunk from extractInternalChunk this is exactly INTERNAL_CHUNK_SIZE or more bytes.
        byte[] data = new byte[end - contentStartIndex];
        System.arraycopy(this.body, contentStartIndex, data, 0, end - contentStartIndex);
        
        if ("text/plain".equals(contentType)) {
            if(log.isFinerLevel())  logger.finer("Data: " + new String(data));
        } else {
            if(log.isFinerLevel())  logger.finer("Data: <<" + data.length + " bytes>>");
        }
        
        return data;
    }

    /**
     * Length of this object's content piece; for a local file it is the file length taken by the
     * constructor.
     */
    public int getDataLength() {
        
        if (contentEndIndex < 0) {
            throw new RuntimeException("Content end not found yet.");
        }
        return contentEndIndex - contentStartIndex;
    }
    
    public int getRangeTotal() {
        return byteRangeTotal;
    }
    
    public void setRangeTotal(int total) {
        byteRangeTotal = total;
    }
    
    /** Distributed chunks start at a different part. **/
    public int getRangeStart() {
        // For chunks after the first this is the one-based position reached by the earlier chunks.
        return byteRangeStart;
    }
    
    public void setRangeStart(int start) {
        byteRangeStart = start;
    }
    
    public Hashtable<String, String> getExtraHeaders() {
        return CopyUtil.copy(extraHeaders);
    }

    public String getContentType() {
        return contentType;
    }
    
    public String getFileName() { 
        return fileName;
    }
    
    public void setFileName(String name) {
        fileName = name;
    }
    
    public String getCpimFrom() {
        return cpimFrom;
    }
    
    public String getCpimTo() {
        return cpimTo;
    }
    
    public String getCpimDateTime() {
        return cpimDatetime;
    }
    
    /**
     * Returns the set held by this object, which clones share as well.
     */
    public Set<String> getCpimEncapsulatedMimeHeaders() {
        return encapsulatedMimeHeaders;
    }
    
    public int getCpimLength() {
        return cpimLength;
    }
    
    public char getContinuationFlag() {
        return continuationFlag;
    }
    
    public String getFailureReport() {
        return failureReport;
    }

    public String getFromPath() {
        return fromPath;
    }
    
    public String getMessageId() {
        return messageId;
    }
    
    public String getMethod() {
        return method;
    }

    public String getSuccessReport() {
        return successReport;
    }
    
    public String getToPath() {
        return toPath;
    }

    public String getTransactionId() {
        return transactionId;
    }
    
    public int getStatusCode() {
    
        // A Status value of "000 200 OK" splits into three parts, and the second, "200", is
        // returned; a second part that is not a number makes parseInt throw NumberFormatException.
        String[] parts = status.split(" ");
        if (parts.length < 2) {
            logger.log(Level.WARNING, "Incorrect status received: " + status);
            // A value with fewer than two parts is treated as 200 OK after the warning.
            return StatusCode.MSRP_SC_200_OK;
        }
        return Integer.parseInt(parts[1]);
    }
    
    public boolean hasCpimHeaders() {
        return cpimLength > 0;
    }
    
    public void addFromPath(String localUrl) {
        fromPath = localUrl + " " + fromPath;
    }
    
    public void addToPath(String remoteUrl) {
        // Same prepending rule as addFromPath, applied to toPath.
        toPath = remoteUrl + " " + toPath;
    }
    
    public boolean isLocalFile() {
        return isLocalFile;
    }
        
    public byte[] getDataRemainder() {
        
        // The bytes from offset contentEndIndex + 3 + id length to the end of body are returned in
        // a new array; an empty array is returned if the body is not longer than that.
        int nextStart = contentEndIndex + 3 + transactionId.length();
        
        if (body.length > nextStart) {
            byte[] result = new byte[body.length - nextStart];
            System.arraycopy(body, nextStart, result, 0, body.length - nextStart);
            return result;
        } else {
            return new byte[0];
        }
    }
    
    /**
     * On the first chunk of a CPIM-wrapped SEND, the CPIM block must also be finished; otherwise
     * the MSRP Content-Type is enough.
     */
    private boolean headersAlreadyRead() {
        
        if (cpimWrapped && byteRangeStart == 1) {
            return cpimLength > 0;
        } else {
            return contentType != null;
        }   
    }
    
    /**
     * Shallow copy: the clone shares body, listener, extraHeaders and the MIME header set, while
     * offsets and flags are its own and can be changed freely.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        
        MsrpInternalTransaction transaction = (MsrpInternalTransaction) super.clone();
        transaction.body = body;
  
        return transaction;
    }

    /**
     * Renders the fields as an MSRP-style transaction; binary content is shown only as its byte
     * count.
     */
    @Override
    public String toString() {
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("MSRP " + transactionId + " " + method);
        sb.append("\r\n");
        
        sb.append("To-Path: " + toPath);
        sb.append("\r\n");

        sb.append("From-Path: " + fromPath);
        sb.append("\r\n");
        
        sb.append("Message-ID: " + messageId);
        sb.append("\r\n");
        
        sb.append("Success-Report: " + successReport);
        sb.append("\r\n");
        
        sb.append("Failure-Report: " + failureReport);
        sb.append("\r\n");
        
        sb.append("Byte-Range: " + getByteRange());
        sb.append("\r\n");
        
        if (contentType != null) {
        
            if(fileName != null) {
                sb.append("Content-Disposition: attachment;filename=" + fileName);
                sb.append("\r\n");
            }

            if(cpimWrapped) {
                
                sb.append("Content-Type: ");
                sb.append("message/cpim");
                sb.append("\r\n");
                
                // The CPIM headers are written only for the first chunk, and only when a CPIM From
                // is known.
                if(cpimFrom != null && getRangeStart() == 1) {
                    sb.append("\r\n");
                    sb.append("From: " + cpimFrom);
                    sb.append("\r\n");
                    
                    if (cpimTo != null) {
                        sb.append("To: " + cpimTo);
                        sb.append("\r\n");
                    }
                    
                    if (cpimDatetime != null) {
                        sb.append("DateTime: " + cpimDatetime);
                        sb.append("\r\n");
                    }
                    
                    sb.append("Content-Type: " + contentType);
                    sb.append("\r\n");
                }
                
            } else {

                sb.append("Content-Type: " + contentType);
                sb.append("\r\n");

            }
            sb.append("\r\n");
            // getData throws while the content end is unknown, so this line does too if a
            // Content-Type has been read but the end line has not.
            if(contentType.equals("text/plain")) {
                sb.append(new String(getData()));
            } else {
                sb.append("<<" + getData().length + " bytes>>");
            }
            sb.append("\r\n");
            
        }
        // The end line repeats the id and the current continuation flag.
        sb.append("-------" + transactionId + continuationFlag );
        sb.append("\r\n");

        return sb.toString();
    }
    
    /**
     * Controls whether extract reads CPIM headers on a first chunk and whether toString writes the
     * message/cpim wrapper.
     */
    public void setCpimWrapped(boolean sendWrapped) {
        
        if(log.isFinerLevel())  logger.finer("Changing cpim wrapped to " + sendWrapped);
        this.cpimWrapped = sendWrapped;
    }
    
   
    // helper methods
    
    public boolean isCpimWrapped() {
        return cpimWrapped;
    }
    
    /**
     * "X-Foo: bar" has its first space at 6, so the key is "X-Foo" (the colon is dropped) and the
     * value is "bar"; a line without an inner space is stored whole with an empty value.
     */
    private void extractHeaderExtra(String line, int wsIndex) {
        if(log.isFinerLevel())  logger.finer("Extra header: " + line);
        if (wsIndex < 1) {
            extraHeaders.put(line, "");
        } else {
            // store not-regular header.
            extraHeaders.put(line.substring(0, wsIndex - 1), line.substring(wsIndex + 1, line.length()).trim());
        }
    }

    /**
     * Everything after the first space, trimmed.
     */
    private void extractHeaderStatus(String line, int wsIndex) {
        status = line.substring(wsIndex + 1, line.length()).trim();
    }

    /**
     * Handles an end line met among the headers: the content is empty, placed two bytes before the
     * end line, and the object is reported as complete.
     */
    private void extractHeaderEndSeq(String line) {
                
        if(log.isFinerLevel())  logger.finer("No content present.");
        //no content present
        contentStartIndex = index - 2; // in case there was no content, the start needs to be where the end is.
        contentEndIndex = index - 2;   // case: MSRP-Transaction-Id <end>
        // Leaves index at the first byte after the end line's CRLF.
        index += line.length() + 2;    // jump over last header and \r\n
        continuationFlag = '$';
        reportToListener(this);
    }
    
    /**
     * Takes the value and moves the content start past the line's CRLF and the blank line's CRLF;
     * if those have not arrived yet, contentStartIndex ends up past the body and addData makes up
     * for it.
     */
    private void extractHeaderContentType(String line, int wsIndex) {
            
        this.contentType = line.substring(wsIndex + 1, line.length()).trim();
        index += line.length() + 4; // jump over "Content-Type: mime/type\r\n\r\n"

        //move start of content to next place.
        contentStartIndex = index;
        contentEndIndex = -1;
        
        if(log.isFinerLevel())  logger.finer("Content-Type found, start index set to " + contentStartIndex);
    }

    /**
     * Inside CPIM the blank line is handled by extractCpimHeaders, so only the value is taken
     * here.
     */
    private void extractCpimHeaderContentType(String line, int wsIndex) {
            
        this.contentType = line.substring(wsIndex + 1, line.length()).trim();
    }

    private void extractHeaderByteRange(String line, int wsIndex) {
        
        // byte range automatically points to end of content. no need to check it's location.
        String byteRange = line.substring(wsIndex + 1, line.length()).trim();
        byteRangeStart = extractByteRangeBegin(byteRange);
        byteRangeTotal = extractByteRangeTotal(byteRange);
    }

    private void extractHeaderMessageId(String line, int wsIndex) {
        //This header field MUST be present in all non-empty SEND requests. It MUST NOT be present in any other request.
        this.messageId = line.substring(wsIndex + 1, line.length()).trim();
    }

    private void extractHeaderFromPath(String line, int wsIndex) {
        this.fromPath = line.substring(wsIndex + 1, line.length()).trim();
    }

    private void extractHeaderToPath(String line, int wsIndex) {
        this.toPath = line.substring(wsIndex + 1, line.length()).trim();
    }

    /**
     * For "Content-Disposition: attachment; filename=a.txt;size=5" the name is "a.txt"; with no
     * later ';' the rest of the line is taken.
     */
    private void extractHeaderContentDisposition(String line) {
        int fnIndex = line.indexOf("filename=");
        if(fnIndex > 0) {
            int endIndex = line.indexOf(";", fnIndex);
            if(endIndex > 0) {
                fileName = line.substring(fnIndex + "filename=".length(), endIndex); 
            } else {
                fileName = line.substring(fnIndex + "filename=".length()); 
                if (log.isFinerLevel()) {
                    logger.finer("Filename extracted: " + fileName); 
                }
            } 
        }
    }

    /**
     * Any value other than yes or partial, compared without case, becomes "no".
     */
    private void extractHeaderFailureReport(String line, int wsIndex) {

        String value = line.substring(wsIndex + 1, line.length()).trim();
        if(value.toLowerCase().equals("yes")) {
            failureReport = "yes";
        } else if(value.toLowerCase().equals("partial")) {
            failureReport = "partial";
        } else {
            failureReport = "no";
        }
    }

    /**
     * Any value other than yes, compared without case, becomes "no".
     */
    private void extractHeaderSuccessReport(String line, int wsIndex) {

        String value = line.substring(wsIndex + 1, line.length()).trim();
        if(value.toLowerCase().equals("yes")) {
            successReport = "yes";
        } else {
            successReport = "no";
        }
    }

    /**
     * Takes the part after the first '/'; a missing slash, a slash in first place or a non-number
     * such as "*" all give -1.
     */
    private int extractByteRangeTotal(String byteRange) {
        
        if (null == byteRange) {
            // means unknown.
            return -1;
        }
        
        int slashIndex = byteRange.indexOf("/");
        
        if (slashIndex < 1) {
            return -1; // means unknown.
        }
        
        try {
            String total = byteRange.substring(slashIndex + 1, byteRange.length()).trim();
            return Integer.parseInt(total);

        } catch (NumberFormatException e) {
            return -1; // means unknown.
        }
    }
    
    /**
     * Takes the part before the first '-'; anything that cannot be parsed falls back to 1, the
     * first byte.
     */
    private int extractByteRangeBegin(String byteRange) {
        
        if (null == byteRange) {
            // means unknown.
            return 1;
        }
        
        int dashIndex = byteRange.indexOf("-");
        
        if (dashIndex < 1) {
            return 1; // means unknown.
        }
        
        try {
            String begin = byteRange.substring(0, dashIndex).trim();
            return Integer.parseInt(begin);

        } catch (NumberFormatException e) {
            return 1; // means unknown.
        }
    }
    
    private void extractHeaderCpimDateTime(String line, int wsIndex) {
        this.cpimDatetime = line.substring(wsIndex + 1, line.length()).trim();
    }

    private void extractHeaderCpimFrom(String line, int wsIndex) {
        this.cpimFrom = line.substring(wsIndex + 1, line.length()).trim();
    }
    
    private void extractHeaderCpimTo(String line, int wsIndex) {
        this.cpimTo = line.substring(wsIndex + 1, line.length()).trim();
    }
       
    /**
     * The end position is always written as '*'.
     */
    private String getByteRange() {
        return byteRangeStart + "-*/" + byteRangeTotal;
    }
    
    private Hashtable<String, String> convert(String[][] headers) {
        // todo: convert array to hashtable
        return null;
    }
}
