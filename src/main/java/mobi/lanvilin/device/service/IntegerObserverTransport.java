/*
 * Relays each event of an RxJava integer stream to a remote IIntegerObserver over binder, wrapping
 * errors in ThrowableParcelable so they can cross the process boundary. A RemoteException from the
 * remote side is printed and not rethrown, so the upstream source never sees it.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class IntegerObserverTransport implements Observer<Integer> {
    private final IIntegerObserver observer;

    public IntegerObserverTransport(IIntegerObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is not kept, so the remote side cannot cancel the subscription through this
     * object.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Integer i) {
        try {
            observer.onNext(i);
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
