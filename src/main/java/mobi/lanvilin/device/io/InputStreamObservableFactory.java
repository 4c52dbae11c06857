/*
 * Turns an InputStream into an observable of text lines. The lines are read on an RxJava io
 * thread, and one read loop is shared among all current observers. With share(), the loop starts
 * on the first subscription and is disposed when the last observer leaves. Subscribing again after
 * that starts a new loop over the same stream, which carries on from wherever the stream stopped.
 */
package mobi.lanvilin.device.io;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamObservableFactory {

    public static Observable<String> createInputStreamLineObservable(final InputStream inputStream) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                LineInputStream lineInputStream = new LineInputStream(inputStream);
                try {
                    while (!emitter.isDisposed()) {
                        String line = lineInputStream.readLine();
                        // readLine blocks, so disposal may happen while it waits. This check stops
                        // a line from being emitted after the observer has left.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // A null line means end of stream with no bytes pending. The observable
                        // then completes instead of looping.
                        if (line == null) {
                            emitter.onComplete();
                            return;
                        }
                        emitter.onNext(line);
                    }
                } catch (IOException e) {
                    // In RxJava 2, an onError sent after disposal goes to the global error
                    // handler. Skipping it keeps read failures that follow a normal unsubscribe
                    // quiet.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).share();
    }
}
