/*
 * Backed by two binder interfaces: connect, disconnect and state go through the inherited
 * IRemoteDevice, while location updates, NMEA listeners and correction data go through
 * INmeaGpsDevice. Location listeners are sent again with their cached wrapper, while an NMEA
 * listener that is already registered is ignored. Removing an unknown listener makes no remote
 * call. Every RemoteException is rethrown as a RuntimeException.
 */
package mobi.lanvilin.device.client;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selrivel.nmea_parser.nmea.parser.SentenceFactory;

import java.util.HashMap;

import mobi.lanvilin.device.correction.CorrectionDataFormat;
import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;
import mobi.lanvilin.device.nmea.NmeaListener;
import mobi.lanvilin.device.service.CorrectionDataFormatParcelable;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.INmeaListener;
import mobi.lanvilin.device.service.IRemoteDevice;

/**
 * Client-side NmeaGpsDevice: forwards every call to the remote INmeaGpsDevice. Each local listener
 * gets one binder wrapper, kept so that removal reaches the same wrapper; callbacks run on the main
 * thread.
 */
public class NmeaGpsDeviceTransport extends RemoteDevice implements NmeaGpsDevice {

    private final INmeaGpsDevice nmeaGpsDevice;
    /**
     * Maps each local location listener to its GpsStatusTransport; an entry lives from the first
     * request until removeLocationUpdates.
     */
    private final HashMap<GpsStatusListener, GpsStatusTransport> gpsStatusListeners = new HashMap<>();
    /**
     * Maps each local NMEA listener to the stub registered with the service; registerNmeaListener
     * checks this map so that a listener is not registered twice.
     */
    private final HashMap<NmeaListener, INmeaListener.Stub> nmeaListeners = new HashMap<>();
    /**
     * Posts NMEA callbacks to the main thread, whatever thread calls the stub.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    NmeaGpsDeviceTransport(IRemoteDevice remote, INmeaGpsDevice nmeaGpsDevice) {
        super(remote);
        this.nmeaGpsDevice = nmeaGpsDevice;
    }

    @Override
    public void requestLocationUpdates(GpsStatusListener gpsStatusListener, float minDistance, long minTime) {
        // Reuses an existing transport, so a second request for the same listener sends the same
        // wrapper again with the new minDistance and minTime instead of a second wrapper.
        GpsStatusTransport transport = gpsStatusListeners.get(gpsStatusListener);
        if (transport == null) {
            transport = new GpsStatusTransport(gpsStatusListener, Looper.getMainLooper());
            gpsStatusListeners.put(gpsStatusListener, transport);
        }
        // The map entry stays in place even if this remote call fails and a RuntimeException is
        // thrown.
        try {
            nmeaGpsDevice.requestLocationUpdates(transport, minDistance, minTime);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void removeLocationUpdates(GpsStatusListener gpsStatusListener) {
        // The local entry is removed first, so it is gone even if the remote call then throws; an
        // unknown listener makes no remote call at all.
        GpsStatusTransport transport = gpsStatusListeners.remove(gpsStatusListener);
        if (transport != null) {
            try {
                nmeaGpsDevice.removeLocationUpdates(transport);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void registerNmeaListener(NmeaListener listener) {
        // A null listener or one already registered returns at once, so each listener has at most
        // one stub at the service.
        if (listener == null || nmeaListeners.containsKey(listener)) {
            return;
        }
        // Sentences cross the binder as text and are parsed again here.
        INmeaListener.Stub transport = new INmeaListener.Stub() {
            @Override
            public void onNmeaReceived(String sentence) {
                // Parsing happens inside the posted task, so both the parse and the listener call
                // run on the main thread.
                mainHandler.post(() -> listener.onNmeaReceived(SentenceFactory.getInstance().createParser(sentence)));
            }
        };
        // The stub is stored before the remote call, so if registration throws, the listener still
        // counts as registered and a retry returns early until unregisterNmeaListener clears it.
        nmeaListeners.put(listener, transport);
        try {
            nmeaGpsDevice.registerNmeaListener(transport);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        INmeaListener.Stub transport = nmeaListeners.remove(listener);
        if (transport != null) {
            try {
                nmeaGpsDevice.unregisterNmeaListener(transport);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void acceptCorrectionData(byte[] bytes) {
        try {
            nmeaGpsDevice.acceptCorrectionData(bytes);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setCorrectionDataFormat(CorrectionDataFormat format) {
        try {
            // The enum is wrapped in CorrectionDataFormatParcelable so it can cross the binder.
            nmeaGpsDevice.setCorrectionDataFormat(new CorrectionDataFormatParcelable(format));
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
