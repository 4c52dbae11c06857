/*
 * Binder stub that relays a remote String stream into an RxJava emitter: values and completion
 * pass straight through, and an error is taken out of its ThrowableParcelable.
 */
package mobi.lanvilin.device.client;

import io.reactivex.ObservableEmitter;

import mobi.lanvilin.device.service.IStringObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

/**
 * Forwards remote String callbacks into an RxJava ObservableEmitter.
 */
public class StringObserverTransport extends IStringObserver.Stub {

    private final ObservableEmitter<String> emitter;

    public StringObserverTransport(ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onNext(String value) {
        emitter.onNext(value);
    }

    @Override
    public void onError(ThrowableParcelable error) {
        // The error is dropped once the subscriber has disposed, so it does not go to RxJava's
        // global error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }
}
