/*
 * Binder stub that finishes a Single of String: a success passes the value through, and an error
 * is taken out of its ThrowableParcelable first.
 */
package mobi.lanvilin.device.client;

import io.reactivex.SingleEmitter;

import mobi.lanvilin.device.service.ISingleStringObserver;
import mobi.lanvilin.device.service.ThrowableParcelable;

/**
 * Forwards a remote single String result or error into an RxJava SingleEmitter.
 */
public class SingleStringObserverTransport extends ISingleStringObserver.Stub {

    private final SingleEmitter<String> emitter;

    public SingleStringObserverTransport(SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String value) {
        emitter.onSuccess(value);
    }

    @Override
    public void onError(ThrowableParcelable error) {
        // The error is skipped after disposal, so a late error does not go to RxJava's global
        // error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(error.throwable);
        }
    }
}
