/*
 * connect() sets CONNECTING and then ends either in CONNECTED or still in CONNECTING with the
 * error attached through onError. disconnect() always goes through DISCONNECTING to DISCONNECTED.
 * The socket field is the only state of the link: the stream getters fail while it is null, and
 * failed connects and disconnects set it back to null.
 */
package mobi.lanvilin.device.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;

/**
 * Bluetooth serial port (SPP, RFCOMM) link to a bonded receiver, by MAC address. connect() blocks
 * until the socket is open, so callers run it off the main thread.
 */
public class BtSerialConnection extends AbstractConnection {

    /**
     * Well-known Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String btAddress;
    private BluetoothSocket socket;

    public BtSerialConnection(Context context, Logger logger, String btAddress) {
        super(logger);
        this.btAddress = btAddress;
    }

    @Override
    public void connect() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter throws before any state change, so the caller gets an
        // exception instead of an error state.
        if (adapter == null || !adapter.isEnabled()) {
            throw new DeviceException("Bluetooth is off", DeviceException.DeviceError.BT_IS_OFF);
        }
        setState(ConnectionState.State.CONNECTING);
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for an invalid MAC address string;
            // this is reported as NOT_FOUND.
            device = adapter.getRemoteDevice(btAddress);
        } catch (IllegalArgumentException e) {
            onError(new DeviceException(e, DeviceException.DeviceError.NOT_FOUND));
            return;
        }
        // Only bonded devices are accepted; an unpaired address ends with BT_NOT_BOND while the
        // state stays CONNECTING.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            onError(new DeviceException("Device " + btAddress + " is not bonded", DeviceException.DeviceError.BT_NOT_BOND));
            return;
        }
        try {
            // Discovery slows the RFCOMM connect down, so it is stopped first.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the socket connects or fails.
            socket.connect();
        } catch (IOException e) {
            // Closing the socket and clearing the field on failure keeps the stream getters
            // failing with "Not connected".
            closeSocket();
            onError(new DeviceException(e, DeviceException.DeviceError.CONNECTION_LOST));
            return;
        }
        setState(ConnectionState.State.CONNECTED);
    }

    @Override
    public void disconnect() {
        // Safe to call without an open socket, because closeSocket does nothing when the field is
        // null.
        setState(ConnectionState.State.DISCONNECTING);
        closeSocket();
        setState(ConnectionState.State.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() throws IOException {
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
     * Close errors are logged, not thrown, and the field is cleared in either case.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                logger.e("Socket close failed", e);
            }
            socket = null;
        }
    }
}
