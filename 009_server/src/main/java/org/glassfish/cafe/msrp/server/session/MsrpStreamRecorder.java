/*
 * Streams a recording over the RA connection. Each recorded chunk goes out as a "Recorder" signal
 * carrying the conference id, the session id, the sender and the content type. End sends the same
 * kind of signal with no data and size -1 to mark the end.
 */
package org.glassfish.cafe.msrp.server.session;

import org.glassfish.cafe.msrp.common.MSRPConstants;
import org.glassfish.cafe.msrp.common.MSRPSignal;

public class MsrpStreamRecorder implements MsrpRecorder, MSRPConstants {
    String from, contentType;
    MsrpRecorderSession session;

    MsrpStreamRecorder(MsrpRecorderSession session) {
        this.session = session;
    }

    public void begin(String from, String date, String contentType, boolean isIM) {
        // initiate recording.
        this.from = parse(from);
        this.contentType = contentType;
    }

    public void record(byte [] chunk) {
        // send it to RA
        MSRPSignal signal = new MSRPSignal("Recorder", session.getConfId(), session.getId(),
                        this.from, chunk, chunk.length, contentType);
        // The chunk must not be null here, because its length becomes the packet size of the
        // signal.
        session.getRAConnection().send(signal);
    }

    public void end() {
        // indicate end of recording
        MSRPSignal signal = new MSRPSignal("Recorder", session.getConfId(), session.getId(),
                        this.from, null, -1, null);
        session.getRAConnection().send(signal);
    }

    public void close() {
    }

    // Returns a raw address of user. Remove <> and the protocol.
    private String parse(String address) {
        if(address != null) {
            // Remove bindings
            int startIndex = address.indexOf('<');
            int endIndex = address.indexOf('>');
            // For example, "User <sip:u@host>" becomes "sip:u@host" here and then "u@host". An
            // address without brackets or "sip:" is kept as it is.
            if(startIndex != -1 && endIndex > startIndex) {
                address = address.substring(startIndex+1, endIndex);
            }
            // Remove protocol
            startIndex = address.indexOf("sip:");
            if(startIndex != -1) {
                address = address.substring(startIndex+4);
            }
        }
        return address;
    }
}
