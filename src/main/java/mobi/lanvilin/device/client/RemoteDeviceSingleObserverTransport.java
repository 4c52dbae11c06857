/*
 * Binder stub that completes a Single with a RemoteDevice. The raw IRemoteDevice from the service
 * goes through DeviceManager.wrapRemoteDevice before it is emitted, and an error is taken out of
 * its parcel and emitted unless the subscriber has already disposed.
 */
package mobi.lanvilin.device.client;

import io.reactivex.SingleEmitter;

import mobi.lanvilin.device.service.IRemoteDeviceSingleObserver;
import mobi.lanvilin.device.service.IRemoteDevice;
import mobi.lanvilin.device.service.ThrowableParcelable;

/**
 * Binder callback that hands the service's device, wrapped by the DeviceManager, to the Rx emitter.
 */
public class RemoteDeviceSingleObserverTransport extends IRemoteDeviceSingleObserver.Stub {

    private final DeviceManager deviceManager;
    private final SingleEmitter<RemoteDevice> emitter;

    RemoteDeviceSingleObserverTransport(DeviceManager deviceManager, SingleEmitter<RemoteDevice> emitter) {
        this.deviceManager = deviceManager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(IRemoteDevice remoteDevice) {
        // Success is not checked for disposal because RxJava's SingleEmitter ignores onSuccess
        // after dispose.
        emitter.onSuccess(deviceManager.wrapRemoteDevice(remoteDevice));
    }

    @Override
    public void onError(ThrowableParcelable error) {
        // This check keeps a late error away from RxJava's global error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }
}
