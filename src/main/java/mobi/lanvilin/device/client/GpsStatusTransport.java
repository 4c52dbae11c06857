/*
 * Relays location updates that arrive through the IGpsStatusListener binder callback to a local
 * GpsStatusListener. Each update is re-posted as a Message, so the listener runs on the thread of
 * the chosen Looper rather than on the thread the call came in on.
 */
package mobi.lanvilin.device.client;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import mobi.lanvilin.device.nmea.GpsStatusListener;
import mobi.lanvilin.device.service.IGpsStatusListener;

@SuppressWarnings("WeakerAccess")
public class GpsStatusTransport extends IGpsStatusListener.Stub {
    private final static int TYPE_LOCATION_CHANGED = 1;
    private final Handler listenerHandler;
    private final GpsStatusListener listener;

    public GpsStatusTransport(GpsStatusListener listener) {
        this.listener = listener;
        // This constructor binds to the calling thread's Looper, so it must run on a thread that
        // has one.
        listenerHandler = new Handler(this::_handleMessage);
    }

    public GpsStatusTransport(GpsStatusListener listener, Looper looper) {
        this.listener = listener;
        listenerHandler = new Handler(looper, this::_handleMessage);
    }

    /**
     * Unknown codes return false, so the Handler falls back to its own handleMessage.
     */
    private boolean _handleMessage(Message msg) {
        switch (msg.what) {
            case TYPE_LOCATION_CHANGED:
                listener.onLocationChanged((Location) msg.obj);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) throws RemoteException {
        Message msg = Message.obtain();
        msg.what = TYPE_LOCATION_CHANGED;
        msg.obj = location;
        listenerHandler.sendMessage(msg);
    }
}
