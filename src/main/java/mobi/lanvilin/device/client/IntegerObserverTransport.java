/*
 * Feeds integers from the remote IIntegerObserver callback into an RxJava ObservableEmitter,
 * calling the emitter directly on the thread each callback arrives on.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.service.IIntegerObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class IntegerObserverTransport extends IIntegerObserver.Stub {
    private final ObservableEmitter<Integer> emitter;

    public IntegerObserverTransport(ObservableEmitter<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(int value) throws RemoteException {
        emitter.onNext(value);
    }

    @Override
    public void onError(ThrowableParcelable throwableParcelable) throws RemoteException {
        // RxJava 2 sends an onError on a disposed emitter to the global error handler, so the
        // error is dropped once the subscriber has gone.
        if (!emitter.isDisposed()) {
            emitter.onError(throwableParcelable.throwable);
        }
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }
}
