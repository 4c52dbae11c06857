/*
 * Binder stub that relays a remote progress stream into an RxJava emitter: onNext and onComplete
 * pass straight through, while an error is first taken out of its ThrowableParcelable.
 */
package mobi.lanvilin.device.client;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.service.IProgressObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

/**
 * Forwards remote progress callbacks into an RxJava ObservableEmitter.
 */
public class ProgressObserverTransport extends IProgressObserver.Stub {

    private final ObservableEmitter<Progress> emitter;

    public ProgressObserverTransport(ObservableEmitter<Progress> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(Progress value) {
        emitter.onNext(value);
    }

    @Override
    public void onError(ThrowableParcelable error) {
        // Once the subscriber has disposed, the error is dropped, so a late remote error does not
        // go to RxJava's global error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }
}
