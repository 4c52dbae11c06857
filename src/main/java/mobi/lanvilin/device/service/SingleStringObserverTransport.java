/*
 * Delivers the one result or error of an RxJava Single<String> to a remote ISingleStringObserver,
 * wrapping errors in ThrowableParcelable. A failed remote call is printed and dropped.
 */
package mobi.lanvilin.device.service;

import android.os.RemoteException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SingleStringObserverTransport implements SingleObserver<String> {
    private final ISingleStringObserver observer;

    public SingleStringObserverTransport(ISingleStringObserver observer) {
      this.observer = observer;
    }

    /**
     * The Disposable is not kept, so the remote side cannot cancel.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String s) {
        try {
            observer.onSuccess(s);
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
}
