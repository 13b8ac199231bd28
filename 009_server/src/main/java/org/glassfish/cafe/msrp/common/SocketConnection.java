package org.glassfish.cafe.msrp.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;

/**
 * A controller connection over TCP: each signal travels as a serialized MSRPSignal.
 */
public class SocketConnection implements Connection {

    private Socket socket;

    private ObjectOutputStream out;

    private ObjectInputStream in;

    /**
     * Server side: wraps an accepted socket.
     */
    public SocketConnection(Socket socket) throws IOException {
        this.socket = socket;
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
    }

    /**
     * Client side: connects to the server at host and port.
     */
    public SocketConnection(String host, int port) throws IOException {
        this(new Socket(host, port));
    }

    /**
     * The input stream is opened on the first receive, so a peer that has not yet written its
     * stream header does not block the caller of the constructor.
     */
    public MSRPSignal receive() throws IOException, ClassNotFoundException {
        if (in == null) {
            in = new ObjectInputStream(socket.getInputStream());
        }
        return (MSRPSignal) in.readObject();
    }

    public synchronized void send(MSRPSignal signal) {
        try {
            out.writeObject(signal);
            out.reset();
            out.flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
