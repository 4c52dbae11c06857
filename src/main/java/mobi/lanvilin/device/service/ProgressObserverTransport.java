/*
 * Relays an RxJava stream of Progress values to a remote IProgressObserver over binder, wrapping
 * errors in ThrowableParcelable. If the remote call fails, the RemoteException is printed and
 * swallowed, so the stream keeps running and never sees the failure.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import mobi.lanvilin.device.model.Progress;

public class ProgressObserverTransport implements Observer<Progress> {
    private final IProgressObserver observer;

    public ProgressObserverTransport(IProgressObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is not kept, so the remote side has no handle to cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Progress progress) {
        try {
            observer.onNext(progress);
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
