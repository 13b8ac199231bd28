/*
 * Takes one recorded message in order: begin, its chunks through record, then end.
 */
package org.glassfish.cafe.msrp.server.session;

public interface MsrpRecorder {
    void begin(String from, String date, String contentType, boolean isIM);

    void record(byte [] chunk);

    void end();

    public void close();
}
