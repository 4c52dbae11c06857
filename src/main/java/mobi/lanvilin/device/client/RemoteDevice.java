/*
 * Device that calls a remote IRemoteDevice for its description, interface, connect and disconnect,
 * and turns the service's state callback into an Observable. Subclasses such as
 * NmeaGpsDeviceTransport use the protected remote for these shared calls and add their own binder
 * for the rest.
 */
package mobi.lanvilin.device.client;

import android.os.Looper;
import android.os.RemoteException;

import io.reactivex.Observable;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.service.IRemoteDevice;

/**
 * Client-side Device backed by a device living in the device manager service. Failed binder calls
 * surface as RuntimeException; state events are delivered on the main thread.
 */
public class RemoteDevice implements Device {

    protected final IRemoteDevice remote;

    /**
     * Package-private, so only classes in this package can create one.
     */
    RemoteDevice(IRemoteDevice remote) {
        this.remote = remote;
    }

    public DeviceDescription getDeviceDescription() {
        try {
            return remote.getDeviceDescription();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public DeviceInterface getDeviceInterface() {
        try {
            return remote.getDeviceInterface();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void connect() {
        try {
            remote.connect();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void disconnect() {
        try {
            remote.disconnect();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Observable<ConnectionState> getState() {
        // Each subscription makes a new remote getState call with its own
        // ConnectionStateObserverTransport, so subscribers do not share one registration. A
        // RemoteException thrown inside create reaches the subscriber as onError.
        return Observable.create(e -> remote.getState(
                new ConnectionStateObserverTransport(e, Looper.getMainLooper())));
    }
}
