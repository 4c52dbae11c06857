/*
 * Adapts an RxJava CompletableObserver to a remote ICompletableObserver, forwarding completion and
 * errors across the process boundary.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class CompletableObserverTransport implements CompletableObserver {

    private final ICompletableObserver observer;

    public CompletableObserverTransport(ICompletableObserver observer) {
        this.observer = observer;
    }

    /**
     * The Disposable is ignored, so the remote side has no handle to cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        try {
            observer.onComplete();
        } catch (RemoteException e) {
            // A failed remote call is only printed, so a dead client never interrupts the upstream
            // stream.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Wraps the Throwable so that it can cross the binder boundary.
            observer.onError(new ThrowableParcelable(e));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
