/*
 * Relays an RxJava string stream to a remote IStringObserver over binder, wrapping errors in
 * ThrowableParcelable so they can be sent. A RemoteException from the remote side is printed and
 * not rethrown, so the source keeps emitting.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StringObserverTransport implements Observer<String> {
    private final IStringObserver observer;

    public StringObserverTransport(IStringObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is not kept, so the remote side has no way to unsubscribe.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        try {
            observer.onNext(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            observer.onError(new ThrowableParcelable(e));
        } catch (RemoteException e1) {
            e1.printStackTrace();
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
