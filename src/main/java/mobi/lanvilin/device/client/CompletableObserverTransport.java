/*
 * Forwards completion signals from the remote service to an RxJava CompletableEmitter. The binder
 * stub's onComplete and onError calls go straight to the emitter held since construction.
 */
package mobi.lanvilin.device.client;

import android.os.RemoteException;

import io.reactivex.CompletableEmitter;

import mobi.lanvilin.device.service.ICompletableObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

public class CompletableObserverTransport extends ICompletableObserver.Stub {

    private final CompletableEmitter emitter;

    public CompletableObserverTransport(
            CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete() throws RemoteException {
        emitter.onComplete();
    }

    @Override
    public void onError(ThrowableParcelable error) throws RemoteException {
        // the emitter may already be disposed; errors are dropped then
        if (!emitter.isDisposed()) {
            // Unwraps the Throwable carried inside the parcelable before passing it on.
            emitter.onError(error.throwable);
        }
    }
}
