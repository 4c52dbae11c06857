package mobi.lanvilin.device.protocol;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ProtocolProcessor<T1, T2> {

    /**
     * The default is in milliseconds, i.e. 5 seconds.
     */
    public static final int DEFAULT_READ_TIMEOUT = 5000;

    protected ProtocolOut<T1> protocolOut;
    protected ProtocolIn<T2> protocolIn;
    protected ResponseMatcher<T1, T2> defaultMatcher;
    /**
     * Read when send builds its Observable, not when that Observable is subscribed. A later
     * setReadTimeout does not change Observables already built.
     */
    private long readTimeout;

    public ProtocolProcessor(ProtocolOut<T1> protocolOut,
                             ProtocolIn<T2> protocolIn,
                             ResponseMatcher<T1, T2> defaultMatcher) {
        this(protocolOut, protocolIn, defaultMatcher, DEFAULT_READ_TIMEOUT);
    }

    public ProtocolProcessor(ProtocolOut<T1> protocolOut,
                             ProtocolIn<T2> protocolIn,
                             ResponseMatcher<T1, T2> defaultMatcher,
                             int readTimeout) {
        this.protocolOut = protocolOut;
        this.protocolIn = protocolIn;
        this.defaultMatcher = defaultMatcher;
        this.readTimeout = readTimeout;
    }

    /**
     * Get default timeout in milliseconds
     */
    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * Set read timeout in milliseconds
     */
    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Sends request adapt to channel
     * And waits for response with default timeout
     *
     * @param request      request object. Can be adopted with {@link mobi.lanvilin.device.protocol.TypeAdapter}
     */
    public Observable<T2> send(T1 request) {
        return send(request, defaultMatcher);
    }

    /**
     * Sends request adapted to channel
     * And waits for response
     *
     * @param request      request object. Can be adopted with {@link mobi.lanvilin.device.protocol.TypeAdapter}
     * @param readTimeout response read timeout in milliseconds
     */
    public Observable<T2> send(T1 request, long readTimeout) {
        return send(request, defaultMatcher, readTimeout);
    }

    /**
     * Sends request adapted to channel
     * And waits for response
     *
     * @param request      request object. Can be adopted with {@link mobi.lanvilin.device.protocol.TypeAdapter}
     * @param responseMatcher matcher selecting the response to the request
     */
    public Observable<T2> send(T1 request, ResponseMatcher<T1, T2> responseMatcher) {
        // The current readTimeout is captured here, at call time.
        return send(request, responseMatcher, readTimeout);
    }

    /**
     * Sends request adapt to channel
     * And waits for response
     *
     * @param request         request object. Can be adopted with {@link mobi.lanvilin.device.protocol.TypeAdapter}
     * @param responseMatcher matcher selecting the response to the request
     * @param readTimeout     response read timeout in milliseconds
     */

    public Observable<T2> send(T1 request, ResponseMatcher<T1, T2> responseMatcher, long readTimeout) {
        // concat subscribes to responses only after the request is sent, and the send Observable
        // emits nothing and only completes. Non-matching responses do not reset the timer. The
        // timeout applies to the first match and to each gap after it, and the stream does not end
        // after the first match. subscribeOn moves the blocking send to the io scheduler.
        return Observable.concat(
                Observable.<T2>create(
                        emitter -> {
                            // A ProtocolException thrown here reaches subscribers as onError, and
                            // no responses are read.
                            protocolOut.send(request);
                            // If the subscriber disposed during the send, it gets no completion
                            // signal.
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }),
                protocolIn.receive()
                        .filter(response -> responseMatcher.matches(request, response))
                        .timeout(readTimeout, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io());
    }
}
