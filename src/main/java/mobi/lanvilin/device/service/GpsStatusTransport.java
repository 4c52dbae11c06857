package mobi.lanvilin.device.service;

import android.location.Location;
import android.os.RemoteException;

import mobi.lanvilin.device.nmea.GpsStatusListener;

/**
 * Service side: passes a device's location updates to the remote listener. A RemoteException is
 * printed and dropped.
 */
public class GpsStatusTransport implements GpsStatusListener {

    private final IGpsStatusListener listener;

    public GpsStatusTransport(IGpsStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            listener.onLocationChanged(location);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
