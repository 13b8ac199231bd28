package org.glassfish.cafe.msrp.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.msrp.common.Connection;
import org.glassfish.cafe.msrp.common.MSRPLog;
import org.glassfish.cafe.msrp.common.MSRPSignal;
import org.glassfish.cafe.msrp.server.session.MsrpConference;
import org.glassfish.cafe.msrp.server.session.MsrpConferenceManager;
import org.glassfish.cafe.msrp.server.session.MsrpSession;

/**
 * Main entry point into the server. All the receiving-component implementors must use this class to inject requests received from
 * clients.
 * <p/>
 * It will create a thread to processes the incoming requests from a connection.
 */
public class Adaptor extends Thread {

    private MSRPLog log = MSRPLog.getServerLog();

    private Logger logger = log.getLogger();

    private Connection connection;

    /**
     * Main constructor. Associates this adaptor with an incoming connection from a client.
     * 
     * @param connection
     *            An incoming connection.
     */
    public Adaptor(Connection connection) {
        this.connection = connection;
    }

    /**
     * Main loop. Listens for incoming requests and calls a MSRPSession to process the signal.<br/>
     * Stops the loop when a "release" signal arrives for which no session is found; the conference is then removed.
     */
    @Override
    public void run() {
        if (log.isFineLevel()) {
            logger.fine("Adaptor started");
        }
        MSRPSignal signal;
        MsrpConference conf;
        MsrpSession session;
        MSRPSignal response;
        try {
            while (true) {
                signal = connection.receive();
                if (log.isFineLevel()) {
                    logger.fine("Received a packet :\n " + signal);
                }

                conf = MsrpConferenceManager.get().getConference(signal.getConfId());
                // getSession may return null. A null session is only handled below when the
                // command is "release".
                session = conf.getSession(signal, connection);

                // This check must come before handleSignal because session is null here. A release
                // with no matching session removes the conference and ends this adaptor's loop and
                // thread.
                if (session == null && signal.getCommand().equals("release")) {
                    MsrpConferenceManager.get().removeConference(signal.getConfId());
                    if (log.isFinerLevel()) {
                        logger.finer("MSRPConference has been deleted " + conf);
                    }
                    break;
                }

                response = session.handleSignal(signal);
                // A null response means nothing is written back for this signal.
                if (response != null) {
                    if (log.isFineLevel()) {
                        logger.fine("Sending response : \n" + response);
                    }
                    connection.send(response);
                }
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Adaptor exited.", ex);
        }
    }

}
