/*
 * Reactive helpers that wait for, or check, a device's connection state.
 */
package mobi.lanvilin.device.utils;

import io.reactivex.Observable;
import io.reactivex.Single;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.exception.IllegalConnectionStateException;

public class RxDevice {

    /**
     * Emits the device each time its state changes to requestedState; distinctUntilChanged drops
     * repeated equal states, and deviceSingle is subscribed again for each match.
     */
    public static <T extends Device> Observable<T> whenState(Single<T> deviceSingle, ConnectionState.State requestedState) {
        return deviceSingle.flatMapObservable(Device::getState)
                .map(ConnectionState::getState)
                .distinctUntilChanged()
                .filter(state -> state == requestedState)
                .flatMapSingle(state -> deviceSingle);
    }

    /**
     * Checks only the first emitted state: a mismatch errors with IllegalConnectionStateException,
     * and a state stream that ends empty errors with NoSuchElementException.
     */
    public static <T extends Device> Single<T> inStateOrError(T device, ConnectionState.State requestedState) {
        if (device == null) {
            return Single.error(new IllegalStateException("Device in null"));
        }
        return device.getState().take(1L).map(connectionState -> {
            if (connectionState.getState() != requestedState) {
                throw new IllegalConnectionStateException();
            }
            return device;
        }).singleOrError();
    }

}
