/*
 * Builds the MSRP header block for outgoing messages from the first chunk's values, with the
 * Byte-Range taken from the chunk being sent, and joins byte arrays for the subclasses. Subclasses
 * set firstChunk before calling getMsrpHeaders; for a CPIM-wrapped message the CPIM header block
 * follows the MSRP headers on the first send only, and its size is counted into the Byte-Range.
 */
package org.glassfish.cafe.msrp.server.message;

import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.server.constants.ImsMsrpConstants;

/**
 * Base class for storing common fields.
 */
public class MsrpBaseMessage {

    protected MSRPLog log = MSRPLog.getServerLog();

    protected Logger logger = log.getLogger();

    protected InternalChunk firstChunk;

    /**
     * Only the Byte-Range depends on nextChunk; every other header comes from firstChunk, so later
     * sends repeat the same To-Path, From-Path and Message-ID.
     */
    protected byte[] getMsrpHeaders(InternalChunk nextChunk, String externalTransactionId) {

        StringBuffer sb = new StringBuffer();

        sb.append(ImsMsrpConstants.MSRP).append(externalTransactionId).append(ImsMsrpConstants.SP).append(firstChunk.getMethod())
                .append(ImsMsrpConstants.CRLF);

        sb.append(ImsMsrpConstants.TO_PATH).append(firstChunk.getToPath()).append(ImsMsrpConstants.CRLF);

        sb.append(ImsMsrpConstants.FROM_PATH).append(firstChunk.getFromPath()).append(ImsMsrpConstants.CRLF);

        sb.append(ImsMsrpConstants.MESSAGE_ID).append(firstChunk.getMessageId()).append(ImsMsrpConstants.CRLF);

        sb.append(ImsMsrpConstants.SUCCESS_REPORT).append(firstChunk.getSuccessReport()).append(ImsMsrpConstants.CRLF);

        sb.append(ImsMsrpConstants.FAILURE_REPORT).append(firstChunk.getFailureReport()).append(ImsMsrpConstants.CRLF);

        // Add Byte-Range header
        sb.append(ImsMsrpConstants.BYTE_RANGE + getByteRange(nextChunk)).append(ImsMsrpConstants.CRLF);

        if (firstChunk.getContentType() != null) {// a message may have no
                                                  // Content-Type
            if (firstChunk.getFileName() != null && !firstChunk.isCpimWrapped()) {
                // For a CPIM-wrapped message the Content-Disposition goes inside the CPIM block
                // instead.
                sb.append(getContentDisposition(firstChunk));
            }
            if (firstChunk.isCpimWrapped()) {
                sb.append(getContentType(ImsMsrpConstants.MESSAGE_CPIM));
                // CPIM headers count as data bytes, so they are sent only with the chunk starting
                // at byte 1.
                if (nextChunk.getRangeStart() == 1) {
                    sb.append(getCpimData(firstChunk));
                }
            } else {
                sb.append(getContentType(firstChunk.getContentType()));
            }
        }

        if (log.isFinerLevel()) {
            logger.finer("Complete header of the outgoing message: " + sb.toString());
        }

        // Encoded with the platform default charset; getByteRange measures the CPIM block the same
        // way.
        return sb.toString().getBytes();
    }

    private String getCpimData(InternalChunk chunk) {
        StringBuffer sb = new StringBuffer();
        if (chunk.getCpimFrom() != null) {
            sb.append(ImsMsrpConstants.FROM).append(chunk.getCpimFrom()).append(ImsMsrpConstants.CRLF);
        }
        if (chunk.getCpimTo() != null) {
            sb.append(ImsMsrpConstants.TO).append(chunk.getCpimTo()).append(ImsMsrpConstants.CRLF);
        }
        if (chunk.getCpimDateTime() != null) {
            sb.append(ImsMsrpConstants.DATE_TIME).append(chunk.getCpimDateTime()).append(ImsMsrpConstants.CRLF);
        }
        if (chunk.getFileName() != null) {
            sb.append(getContentDisposition(chunk));
        }
        // A blank line separates the CPIM headers from the inner Content-Type, and the final CRLF
        // ends the inner headers.
        sb.append(ImsMsrpConstants.CRLF).append(ImsMsrpConstants.CONTENT_TYPE + chunk.getContentType() + ImsMsrpConstants.CRLF);
        for (String cpimEncapsulatedMimeHeader : chunk.getCpimEncapsulatedMimeHeaders()) {
            sb.append(cpimEncapsulatedMimeHeader).append(ImsMsrpConstants.CRLF);
        }
        sb.append(ImsMsrpConstants.CRLF);

        if (log.isFinerLevel()) {
            logger.finer("CPIM: " + sb.length());
        }

        return sb.toString();
    }

    private String getByteRange(InternalChunk chunk) {
        int dataSize = chunk.getRangeTotal() - firstChunk.getCpimLength();
        int start = chunk.getRangeStart();
        if (start > 1) {
            start -= firstChunk.getCpimLength();
        }

        if (log.isFinerLevel()) {
            logger.finer("Real range: " + start + "/" + dataSize);
        }

        if (firstChunk.isCpimWrapped()) {
            // in bytes, encoded as getMsrpHeaders encodes them
            int extraCpimSize = getCpimData(firstChunk).getBytes().length;
            int wrappedDataSize = dataSize + extraCpimSize;
            int wrappedStart = start == 1 ? 1 : start + extraCpimSize;
            return wrappedStart + "-*/" + (chunk.getRangeTotal() < 0 ? "*" : wrappedDataSize);
        }

        return chunk.getRangeTotal() < 0 ? start + "-*/*" : start + "-" + dataSize + "/" + dataSize;

    }

    private String getContentType(String contentType) {
        // The extra CRLF closes the header block, so Content-Type must be the last header written.
        return new StringBuilder().append(ImsMsrpConstants.CONTENT_TYPE).append(contentType).append(ImsMsrpConstants.CRLF)
                .append(ImsMsrpConstants.CRLF).toString();
    }

    private String getContentDisposition(InternalChunk chunk) {
        return ImsMsrpConstants.CONTENT_DISPOSITION + ImsMsrpConstants.ATTACHMENT + ImsMsrpConstants.FILENAME + chunk.getFileName()
                + ImsMsrpConstants.CRLF;
    }

    /**
     * A null array on either side returns the other array itself, without copying.
     */
    protected byte[] concat(byte[] start, byte[] end) {
        if (start == null) {
            return end;
        }
        if (end == null) {
            return start;
        }
        byte[] result = new byte[start.length + end.length];
        System.arraycopy(start, 0, result, 0, start.length);
        System.arraycopy(end, 0, result, start.length, end.length);
        return result;
    }

    public InternalChunk getFirstChunk() {
        return firstChunk;
    }

}
