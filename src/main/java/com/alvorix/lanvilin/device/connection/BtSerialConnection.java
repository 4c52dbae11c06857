/*
 * Opens an RFCOMM socket to a bonded Bluetooth device by its address and exposes the socket's
 * streams. connect() checks the adapter, looks up the device, requires a bond and then connects,
 * setting CONNECTING before and CONNECTED after. Each failure after CONNECTING puts the state back
 * to DISCONNECTED and throws DeviceException. disconnect() closes the socket and ends in
 * DISCONNECTED.
 */
package com.alvorix.lanvilin.device.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import mobi.lanvilin.device.exception.DeviceException;

/**
 * Serial port (SPP/RFCOMM) connection to a paired Bluetooth device, e.g. an external GNSS
 * receiver. Failures are thrown as DeviceException, as the socket connection does.
 */
public class BtSerialConnection extends AbstractConnection {

    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String btAddress;
    private BluetoothSocket socket;

    public BtSerialConnection(String btAddress, String name) {
        super(name);
        this.btAddress = btAddress;
    }

    public String getBtAddress() {
        return btAddress;
    }

    @Override
    public void connect() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // This check fails before the state changes, so the state stays as it was.
        if (adapter == null || !adapter.isEnabled()) {
            throw new DeviceException("Bluetooth is off", DeviceException.DeviceError.BT_IS_OFF);
        }
        setState(ConnectionState.CONNECTING);
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            device = adapter.getRemoteDevice(btAddress);
        } catch (IllegalArgumentException e) {
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException(e, DeviceException.DeviceError.NOT_FOUND);
        }
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException("Device " + btAddress + " is not bonded", DeviceException.DeviceError.BT_NOT_BOND);
        }
        try {
            // An active discovery scan slows down or disturbs RFCOMM connections, so it is
            // cancelled first.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up or fails with IOException.
            socket.connect();
        } catch (IOException e) {
            // The half-open socket is closed and cleared, so the stream getters report not
            // connected.
            closeSocket();
            setState(ConnectionState.DISCONNECTED);
            throw new DeviceException(e, DeviceException.DeviceError.CONNECTION_LOST);
        }
        setState(ConnectionState.CONNECTED);
    }

    @Override
    public void disconnect() {
        setState(ConnectionState.DISCONNECTING);
        closeSocket();
        setState(ConnectionState.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Null before a successful connect, and after a disconnect or a failed connect.
        if (socket == null) {
            throw new IOException("Not connected");
        }
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (socket == null) {
            throw new IOException("Not connected");
        }
        return socket.getOutputStream();
    }

    /**
     * Close errors are ignored and the field is cleared either way, so a second call does nothing.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
