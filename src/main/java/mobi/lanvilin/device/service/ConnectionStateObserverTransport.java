/*
 * Relays each ConnectionState event and the final error or completion from an RxJava Observer to a
 * remote IConnectionStateObserver. Every callback is forwarded as it arrives. A RemoteException
 * from the client is printed and swallowed instead of being propagated upstream.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import mobi.lanvilin.device.connection.ConnectionState;

public class ConnectionStateObserverTransport implements Observer<ConnectionState> {

    private final IConnectionStateObserver observer;

    public ConnectionStateObserverTransport(IConnectionStateObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is dropped, so the remote observer cannot unsubscribe through this object.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ConnectionState connectionState) {
        try {
            observer.onNext(connectionState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The error is wrapped as a ThrowableParcelable so it can be marshalled to the client.
            observer.onError(new ThrowableParcelable(e));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            observer.onComplete();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
