/*
 * Client-side entry point that binds to the device manager service and hands out wrappers for
 * remote devices. A static registry, filled once at class load, lists the supported device
 * descriptions by code. getInstance keeps one manager per Context, each holding a cold Observable
 * that binds the service on subscription and unbinds on disposal. connect or bindToLifecycle
 * subscribes it, and getDevice takes the first service interface to request a device. Returned
 * binders are wrapped by wrapRemoteDevice in a transport chosen by the device's implementing class
 * and cached per binder.
 */
package mobi.lanvilin.device.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.exception.ServiceNotAvailableException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.model.DeviceType;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.nmea.SelriVelImpl;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;
import mobi.lanvilin.device.nmea.NmeaGpsDeviceImpl;
import mobi.lanvilin.device.nmea.NovatelSmartAg;
import mobi.lanvilin.device.service.IDeviceManagerService;
import mobi.lanvilin.device.service.ISelriVel;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.IRemoteDevice;

public class DeviceManager implements DeviceManagerService {

    /**
     * Keyed by device code. LinkedHashMap keeps registration order, so getSupportedDevices lists
     * devices in the order of the static block below.
     */
    private static LinkedHashMap<String, DeviceDescription> supportedDevices = new LinkedHashMap<>();
    private static final WeakHashMap<Context, DeviceManager> contextDeviceManagerMap = new WeakHashMap<>();
    /**
     * Maps each remote binder to the wrapper made for it, so that repeated lookups of one binder
     * return the same RemoteDevice. Every access happens inside synchronized (remoteDevices).
     */
    private static final WeakHashMap<IBinder, RemoteDevice> remoteDevices = new WeakHashMap<>();

    static {
        // Several descriptions may share one implementing class, as the three NovatelSmartAg
        // entries do. Only the code must differ, since a repeated code would replace the earlier
        // entry in its original position.
        addDevice(
                new DeviceDescription(
                        DeviceType.SMART_ANTENNA,
                        SelriVelImpl.class,
                        "SelriVel",
                        "lanvilin-selrivel"
                )
        );
        addDevice(
                new DeviceDescription(
                        DeviceType.SMART_ANTENNA,
                        NovatelSmartAg.class,
                        "Novatel Ag-Star™",
                        "novatel-ag-star"
                )
        );
        addDevice(
                new DeviceDescription(
                        DeviceType.SMART_ANTENNA,
                        NovatelSmartAg.class,
                        "Leica Smart-AG",
                        "leica-smart-ag"
                )
        );
        addDevice(
                new DeviceDescription(
                        DeviceType.SMART_ANTENNA,
                        NovatelSmartAg.class,
                        "EPS AG-Dream",
                        "eps-ag-dream"
                )
        );
        addDevice(
                new DeviceDescription(
                        DeviceType.SMART_ANTENNA,
                        NmeaGpsDeviceImpl.class,
                        "Other NMEA device",
                        "other-nmea"
                )
        );
    }

    private static DeviceDescription addDevice(DeviceDescription deviceDescription) {
        // Returns the description that was stored under the same code before, or null.
        return supportedDevices.put(deviceDescription.getCode(), deviceDescription);
    }

    public static List<DeviceDescription> getSupportedDevices() {
        // Copies the values into a fresh list on each call and wraps it unmodifiable, so callers
        // cannot alter the registry through it.
        return Collections.unmodifiableList(new ArrayList<>(supportedDevices.values()));
    }

    public static DeviceDescription getDeviceByCode(String code) {
        // Null when no description is registered for the code.
        return supportedDevices.get(code);
    }

    public static DeviceManager getInstance(Context context) {
        if (!contextDeviceManagerMap.containsKey(context)) {
            WeakReference<Context> contextRef = new WeakReference<>(context);
            // Nothing binds yet. The create block runs on every subscription, so each subscriber
            // performs its own bindService.
            Observable<IDeviceManagerService> serviceObservable = Observable.create(e -> {
                Context boundContext = contextRef.get();
                // If the context was collected before subscription, the subscriber receives
                // ServiceNotAvailableException through onError instead of a bind.
                if (boundContext == null) {
                    throw new ServiceNotAvailableException("Unable to bind service");
                }
                ServiceConnection serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Emits on every connection and never completes, so the stream stays open
                        // until disposed.
                        e.onNext(IDeviceManagerService.Stub.asInterface(service));
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                // A false return means the service could not be bound. The thrown exception
                // reaches the subscriber as onError.
                if (!boundContext.bindService(new Intent(boundContext, mobi.lanvilin.device.service.DeviceManagerService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE)) {
                    throw new ServiceNotAvailableException("Unable to bind service");
                }
                // Disposing the subscription removes this context's manager from the map and
                // unbinds, so a later getInstance builds a fresh manager.
                e.setCancellable(() -> {
                    contextDeviceManagerMap.remove(boundContext);
                    boundContext.unbindService(serviceConnection);
                });
            });
            contextDeviceManagerMap.put(context, new DeviceManager(serviceObservable));
        }

        return contextDeviceManagerMap.get(context);
    }

    /**
     * Set by the first connect. disconnect disposes it but leaves it set, so connect and
     * bindToLifecycle do nothing afterwards.
     */
    private Disposable internalConnection;
    private Observable<IDeviceManagerService> serviceObservable;

    public DeviceManager bindToLifecycle(LifecycleProvider lifecycleProvider) {
        if (internalConnection == null) {
            // The lifecycle transformer is composed before connect subscribes. The internal
            // connection and every later getServiceSingle subscription therefore end with the
            // lifecycle.
            serviceObservable = serviceObservable.compose(lifecycleProvider.bindToLifecycle());
            connect();
        }
        return this;
    }

    DeviceManager(Observable<IDeviceManagerService> serviceObservable) {
        this.serviceObservable = serviceObservable;
    }

    public DeviceManager connect() {
        if (internalConnection == null) {
            internalConnection = serviceObservable.subscribe();
        }
        return this;
    }

    public void disconnect() {
        if (null != internalConnection) {
            internalConnection.dispose();
        }
    }

    private Single<IDeviceManagerService> getServiceSingle() {
        // Each call subscribes anew, making a separate bind. take(1) disposes upstream after the
        // first interface, which runs the cancellable: it unbinds and removes this context's map
        // entry. singleOrError fails if the stream ends empty.
        return serviceObservable.take(1).singleOrError();
    }

    @Override
    public Single<RemoteDevice> getDevice(DeviceDescription deviceDescription,
                                          DeviceInterface deviceInterface,
                                          Logger deviceLogger) {
        // Moves to the main thread before calling the remote getDevice. The result comes back
        // through RemoteDeviceSingleObserverTransport, which is given this manager and the
        // Single's emitter.
        return getServiceSingle().observeOn(AndroidSchedulers.mainThread()).flatMap(
                service -> Single.<RemoteDevice>create(
                        e -> service.getDevice(deviceDescription,
                                deviceInterface,
                                new LoggerTransport(deviceLogger),
                                new RemoteDeviceSingleObserverTransport(this, e)))
        );
    }

    RemoteDevice wrapRemoteDevice(IRemoteDevice remoteDevice) {
        // Null in gives null out. Lookup and creation happen under the cache lock, so concurrent
        // calls for one binder build only one wrapper.
        if (remoteDevice == null) {
            return null;
        }
        synchronized (remoteDevices) {
            IBinder binder = remoteDevice.asBinder();
            RemoteDevice transport = remoteDevices.get(binder);
            if (transport == null) {
                try {
                    // Binder call. A RemoteException from it, or from getDeviceDescription, is
                    // rethrown unchecked below.
                    List<IBinder> functions = remoteDevice.getFunctions();

                    Class<SelriVel> c = SelriVel.class;

                    Class<? extends Device> implementingClass = remoteDevice.getDeviceDescription().getImplementingClass();
                    // The SelriVel check comes first, so a class assignable to both types gets the
                    // SelriVel wrapper.
                    if (c.isAssignableFrom(implementingClass)) {
                        // Expects functions to hold the NMEA interface at index 0 and the SelriVel
                        // interface at index 1.
                        transport = new SelriVelTransport(this,
                                remoteDevice,
                                INmeaGpsDevice.Stub.asInterface(functions.get(0)),
                                ISelriVel.Stub.asInterface(functions.get(1)));
                    } else if (NmeaGpsDevice.class.isAssignableFrom(implementingClass)) {
                        // Only the first function binder is used for a plain NMEA device.
                        transport = new NmeaGpsDeviceTransport(
                                remoteDevice,
                                INmeaGpsDevice.Stub.asInterface(functions.get(0))
                        );
                    } else {
                        transport = new RemoteDevice(remoteDevice);
                    }
                    // Cached under the binder, so later calls for the same binder get this wrapper
                    // back.
                    remoteDevices.put(binder, transport);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
            return transport;
        }
    }


}
