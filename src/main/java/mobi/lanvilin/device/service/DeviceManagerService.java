/*
 * Exposes a bound Android service whose binder hands out one RemoteDevice per DeviceInterface.
 * Each getDevice call is posted to a Handler created in onCreate, so lookups and inserts on the
 * device map run one at a time on that handler's thread. A request for an interface already in use
 * returns the existing device when its implementing class matches, and a busy error otherwise.
 * Results always return asynchronously through the caller's observer.
 */
package mobi.lanvilin.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

public class DeviceManagerService extends Service {

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread that runs onCreate.
     */
    private Handler handler;

    /**
     * Keyed by interface so that each physical interface has at most one RemoteDevice. It is
     * touched only inside posted runnables, which keeps access on a single thread.
     */
    private HashMap<DeviceInterface, RemoteDevice> activeDevices =
            new HashMap<DeviceInterface, RemoteDevice>();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub instance.
        return deviceInterface;
    }

    private final IDeviceManagerService.Stub deviceInterface = new IDeviceManagerService.Stub() {

        @Override
        public void getDevice(DeviceDescription deviceDescription,
                              DeviceInterface deviceInterface,
                              ILogger deviceLogger,
                              IRemoteDeviceSingleObserver observer) throws RemoteException {
            // Binder calls arrive on binder pool threads, so the work is moved onto the handler
            // thread before it touches activeDevices.
            handler.post(() -> {
                if (activeDevices.containsKey(deviceInterface)) {
                    final RemoteDevice remoteDevice = activeDevices.get(deviceInterface);
                    try {
                        // An existing device is shared only with a caller asking for the same
                        // implementing class. For example, two callers requesting the same class
                        // on one interface both get that device, while a different class gets
                        // DeviceInterfaceBusyException.
                        if (remoteDevice.getDeviceDescription().getImplementingClass()
                                == deviceDescription.getImplementingClass()) {
                            observer.onSuccess(remoteDevice);
                        } else {
                            observer.onError(new ThrowableParcelable(new DeviceInterfaceBusyException()));
                        }
                    } catch (RemoteException e) {
                        // Do nothing
                    }
                } else {
                    try {
                        // If construction throws, nothing is stored, and the general catch below
                        // reports the failure.
                        final RemoteDevice remoteDevice = new RemoteDevice(
                                DeviceManagerService.this,
                                deviceDescription,
                                deviceInterface,
                                new LoggerTransport(deviceLogger));
                        // The device is registered before the client is notified, so it stays in
                        // the map even if onSuccess fails with a RemoteException.
                        activeDevices.put(deviceInterface, remoteDevice);
                        observer.onSuccess(remoteDevice);
                    } catch (RemoteException e) {
                        // Do nothing
                    } catch (Exception e) {
                        try {
                            // Any non-remote construction failure reaches the client only as a
                            // DeviceInstantiationException.
                            observer.onError(new ThrowableParcelable(new DeviceInstantiationException()));
                        } catch (RemoteException remoteException) {
                            // Do nothing
                        }
                    }
                }
            });
        }

    };

}
