package mobi.lanvilin.device.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;

import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;

/**
 * Link to a device over the phone's wired Ethernet network. Like WifiApConnection it carries no
 * streams itself (the ECU socket lives in the steering library); it only checks that Ethernet is
 * the active network and binds the process to it while connected.
 */
public class EthernetConnection extends AbstractConnection {

    private final ConnectivityManager connectivityManager;

    public EthernetConnection(Context context, Logger logger) {
        super(logger);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void connect() {
        setState(ConnectionState.State.CONNECTING);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_ETHERNET
                || !activeNetworkInfo.isConnected()) {
            onError(new DeviceException("Ethernet is not connected", DeviceException.DeviceError.CONNECTION_LOST));
            return;
        }
        connectivityManager.bindProcessToNetwork(findEthernetNetwork());
        setState(ConnectionState.State.CONNECTED);
    }

    @Override
    public void disconnect() {
        setState(ConnectionState.State.DISCONNECTING);
        connectivityManager.bindProcessToNetwork(null);
        setState(ConnectionState.State.DISCONNECTED);
    }

    @Override
    public InputStream getInputStream() {
        return null;
    }

    @Override
    public OutputStream getOutputStream() {
        return null;
    }

    /**
     * The first network of Ethernet type, or null (then the process stays on the default network).
     */
    private Network findEthernetNetwork() {
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return network;
            }
        }
        return null;
    }
}
