/*
 * Exposes an NmeaGpsDevice as a binder service by wrapping each remote listener in a local
 * transport before handing it to the device. Two maps keyed by the listener's IBinder let repeated
 * calls from the same client reuse one wrapper, so the device sees the same listener object across
 * calls. The listener methods are synchronized on this instance to keep the maps consistent across
 * binder threads. The correction-data calls pass straight through without locking.
 */
package mobi.lanvilin.device.service;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;

public class NmeaGpsDeviceTransport extends INmeaGpsDevice.Stub {

    /**
     * Keyed by asBinder() so that one client listener maps to one entry, whichever proxy object
     * arrives with the call.
     */
    private final HashMap<IBinder, NmeaListenerTransport> nmeaListeners = new HashMap<>();
    private final HashMap<IBinder, GpsStatusListener> gpsStatusListeners = new HashMap<>();

    private final NmeaGpsDevice device;

    public NmeaGpsDeviceTransport(NmeaGpsDevice device) {
        this.device = device;
    }

    @Override
    public synchronized void requestLocationUpdates(IGpsStatusListener gpsStatusListener,
                                       float minDistance, long minTime) throws RemoteException {
        // The first request for a binder creates and stores a GpsStatusTransport. Later requests
        // reuse it, so the device is always given the same listener object for that client.
        GpsStatusListener listener;
        if (!gpsStatusListeners.containsKey(gpsStatusListener.asBinder())) {
            listener = new GpsStatusTransport(gpsStatusListener);
            gpsStatusListeners.put(gpsStatusListener.asBinder(), listener);
        } else {
            listener = gpsStatusListeners.get(gpsStatusListener.asBinder());
        }

        device.requestLocationUpdates(listener, minDistance, minTime);
    }

    @Override
    public synchronized void removeLocationUpdates(IGpsStatusListener gpsStatusListener) throws RemoteException {
        // A listener never requested here is ignored. The map entry is kept after removal, so a
        // later request reuses the same wrapper.
        if (gpsStatusListeners.containsKey(gpsStatusListener.asBinder())) {
            device.removeLocationUpdates(gpsStatusListeners.get(gpsStatusListener.asBinder()));
        }
    }

    @Override
    public synchronized void registerNmeaListener(INmeaListener listener) throws RemoteException {
        // A second registration for the same binder does nothing, so the device receives each
        // client's NMEA listener only once.
        if (!nmeaListeners.containsKey(listener.asBinder())) {
            NmeaListenerTransport nmeaListener = new NmeaListenerTransport(listener);
            nmeaListeners.put(listener.asBinder(), nmeaListener);

            device.registerNmeaListener(nmeaListener);

        }
    }

    @Override
    public synchronized void unregisterNmeaListener(INmeaListener listener) throws RemoteException {
        if (nmeaListeners.containsKey(listener.asBinder())) {
            // remove returns the stored wrapper, which is the exact object the device was
            // registered with, and drops it from the map.
            device.unregisterNmeaListener(nmeaListeners.remove(listener.asBinder()));

        }
    }

    @Override
    public void acceptCorrectionData(byte[] bytes) throws RemoteException {
        device.acceptCorrectionData(bytes);
    }

    @Override
    public void setCorrectionDataFormat(CorrectionDataFormatParcelable format) throws RemoteException {
        // Unwraps the parcelable into the plain format value the device takes.
        device.setCorrectionDataFormat(format.correctionDataFormat);
    }
}
