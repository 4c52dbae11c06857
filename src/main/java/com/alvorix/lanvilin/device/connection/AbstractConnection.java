package com.alvorix.lanvilin.device.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A named link to a device (socket, Bluetooth, receiver connector). It starts DISCONNECTED;
 * connect() and disconnect() move it through the states, and the devices read the state to decide
 * what to do.
 */
public abstract class AbstractConnection {

    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    private final String name;
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public AbstractConnection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ConnectionState getState() {
        return state;
    }

    protected void setState(ConnectionState state) {
        this.state = state;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;
}
