/*
 * Sends EFR binary requests through the base ProtocolProcessor and exposes the replies as RxJava
 * Observable, Single and Completable streams, while following the protocol version reported by the
 * device. Every received sentence feeds a shared version stream; each version change re-registers
 * response parsers in the SentenceFactory for the operations that version supports. Requests are
 * built with createRequest, which stamps the current version and a fresh sequence id, and are
 * matched to replies by that sequence id, so error replies turn into typed exceptions. The
 * progress variants merge the reply with either a time-based percentage or device-sent progress
 * sentences.
 */
package mobi.lanvilin.device.protocol.efr;

import android.util.Log;

import com.selrivel.nmea_parser.nmea.parser.EFR0005Parser;
import com.selrivel.nmea_parser.nmea.sentence.EFR0005Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC00Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC01Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC02Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC04Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.protocol.ProtocolOut;
import mobi.lanvilin.device.protocol.ProtocolProcessor;
import mobi.lanvilin.device.protocol.ResponseMatcher;
import mobi.lanvilin.device.protocol.SentenceFactory;
import mobi.lanvilin.device.protocol.efr.exception.EfrCommandFormatException;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;
import mobi.lanvilin.device.protocol.efr.exception.EfrGeneralException;
import mobi.lanvilin.device.protocol.efr.exception.EfrGnssFlashException;
import mobi.lanvilin.device.protocol.efr.exception.EfrOperationNotSupportedException;
import mobi.lanvilin.device.protocol.efr.exception.EfrTimeoutException;

public class EfrProtocolProcessor extends ProtocolProcessor<EfrBinaryRequest, EFRSentence> {

    // protocol versions
    public static final byte PROTOCOL_VERSION_UNRESOLVED = (byte) -1;
    public static final byte PROTOCOL_VERSION_DEFAULT = (byte) 5;

    /**
     * Status and error replies can arrive for any request, so their parsers are registered on each
     * version change instead of waiting for a request to use them.
     */
    private static final List<Operation<? extends EFRSentence>> UNCONDITIONAL_RESPONSES = Collections.unmodifiableList(Arrays.asList(
            Operations.STATUS, Operations.ERROR_GENERAL, Operations.ERROR_TIMEOUT, Operations.ERROR_COMMAND_FORMAT,
            Operations.ERROR_GNSS_FLASH, Operations.ERROR_CRITICAL));

    /**
     * Operations whose response parsers have been registered. Operation does not override equals,
     * so membership is by instance.
     */
    private final HashSet<Operation<? extends EFRSentence>> registeredOperations = new HashSet<>();

    private final SentenceFactory sentenceFactory;
    /**
     * Starts unresolved (-1) and is set to 5 by the constructor before any device sentence
     * arrives.
     */
    private int protocolVersion = PROTOCOL_VERSION_UNRESOLVED;

    private AtomicInteger sequenceId = new AtomicInteger();
    private final Observable<Integer> protocolVersionObservable;

    /**
     * Parsers for the default version are registered before the version stream is subscribed, so
     * status and error replies parse from the start.
     */
    public EfrProtocolProcessor(ProtocolOut<EfrBinaryRequest> protocolOut, EfrProtocolIn protocolIn) {
        super(protocolOut, protocolIn, new EfrResponseMatcher());
        sentenceFactory = protocolIn.getSentenceFactory();
        updateProtocolVersion(PROTOCOL_VERSION_DEFAULT);
        // Each received sentence contributes its protocol version, raised to at least 5, so a
        // reported 3 becomes 5 and a reported 7 stays 7. retry resubscribes after an error, and
        // replay(1).refCount shares one upstream and hands late subscribers the latest version.
        protocolVersionObservable = protocolIn.receive()
                .map(EFRSentence::getProtocolVersion)
                .map(Long::intValue)
                .map(protocolVersion -> Math.max(PROTOCOL_VERSION_DEFAULT, protocolVersion))
                .retry()
                .replay(1)
                .refCount();
        // This subscription keeps the shared stream connected for the processor's lifetime, so
        // every sentence updates protocolVersion.
        protocolVersionObservable.subscribe(
                this::updateProtocolVersion,
                t -> Log.e("Error", "updateProtocolVersion", t)
        );
    }

    /**
     * Does nothing when the version is unchanged. Otherwise it removes parsers for registered
     * operations the new version does not support, registers the supported status and error
     * parsers, and only then stores the version.
     */
    private void updateProtocolVersion(int version) {
        if (protocolVersion != version) {
            for (Operation<? extends EFRSentence> operation : registeredOperations) {
                if (!operation.isSupported(version)) {
                    sentenceFactory.unregisterParser(operation.getResponseId());
                }
            }
            for (Operation<? extends EFRSentence> operation : UNCONDITIONAL_RESPONSES) {
                if (operation.isSupported(version)) {
                    registerOperation(operation);
                }
            }
            protocolVersion = version;
        }
    }

    /**
     * Also called by request, so each supported request makes its response id parsable before
     * anything is sent.
     */
    private void registerOperation(Operation<? extends EFRSentence> operation) {
        registeredOperations.add(operation);
        sentenceFactory.registerParser(operation.getResponseId(), operation.getResponseCreator());
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public Observable<Integer> getProtocolVersionObservable() {
        return protocolVersionObservable;
    }

    /**
     * The version byte is never below 5, so an unresolved version (-1) is sent as 5. Each call
     * takes a new sequence id, which is what the matcher later uses to pair replies with this
     * request.
     */
    public <T extends EFRSentence> EfrBinaryRequest.Builder<T> createRequest(Operation<T> command, int deviceId) {
        return new EfrBinaryRequest.Builder<>(command, (byte) (Math.max(PROTOCOL_VERSION_DEFAULT, protocolVersion) & 0xff), deviceId, nextSequenceId());
    }

    /**
     * Fails with EfrOperationNotSupportedException, without sending, when the current version is
     * outside the operation's range. ofType drops matched replies of other classes, such as
     * progress sentences.
     */
    public <T extends EFRSentence> Observable<T> request(EfrBinaryRequest<T> request) {
        if (request.getOperation().isSupported(protocolVersion)) {
            registerOperation(request.getOperation());
            // A timeout of 0 sends with no deadline; otherwise the deadline is the larger of
            // timeout and reserveTimeout, so a 5000 ms operation with an 8000 ms reserve waits up
            // to 8000 ms.
            return (request.getOperation().getTimeout() == 0
                    ? send(request)
                    : send(request, Math.max(request.getOperation().getTimeout(), request.getOperation().getReserveTimeout())))
                    .ofType(request.getOperation().getResponseClass());
        } else {
            return Observable.error(new EfrOperationNotSupportedException(request.getOperation(), protocolVersion));
        }
    }

    /**
     * Errors if the reply stream completes without a response.
     */
    public <T extends EFRSentence> Single<T> requestSingle(EfrBinaryRequest<T> request) {
        return request(request).take(1).singleOrError();
    }

    /**
     * Completes on the first response; errors from request pass through.
     */
    public <T extends EFRSentence> Completable requestCompletable(EfrBinaryRequest<T> request) {
        return request(request).take(1).to(Completable::fromObservable);
    }

    /**
     * Time-based progress: 0–100 over timeout with isReserve false, then, if a reserve is set, a
     * second 0–100 run over the difference (timeout 5000, reserve 8000 gives 3000 ms) with
     * isReserve true.
     */
    public Observable<TimeoutProgress> requestCompletableProgress(EfrBinaryRequest request) {
        Observable<TimeoutProgress> progressObservable = getProgressObservable(request.getOperation().getTimeout())
                .map(value -> new TimeoutProgress(false, value));

        if (request.getOperation().getReserveTimeout() != 0) {
            progressObservable = progressObservable.concatWith(getProgressObservable(request.getOperation().getReserveTimeout() - request.getOperation().getTimeout())
                    .map(value -> new TimeoutProgress(true, value)));
        }
        return requestCompletableProgress(request, progressObservable);
    }

    /**
     * Progress comes from the device's EFR0005 sentences for this request. With a reserve set, if
     * no progress item arrives within timeout ms, it switches to a fresh progress subscription
     * flagged as reserve.
     */
    public Observable<TimeoutProgress> requestCompletableDeviceProgress(EfrBinaryRequest request) {
        Observable<TimeoutProgress> progressObservable = getProgressObservable(request)
                .map(value -> new TimeoutProgress(false, value));


        if (request.getOperation().getReserveTimeout() != 0) {
            progressObservable =
                    progressObservable.timeout(request.getOperation().getTimeout(), TimeUnit.MILLISECONDS)
                            .onErrorResumeNext(
                                    getProgressObservable(request)
                                            .map(value -> new TimeoutProgress(true, value)));

        }
        return requestCompletableProgress(request, progressObservable);
    }

    /**
     * Same as the TimeoutProgress variant but tags every item with key and reads progress from
     * each reply with EFR0005Parser.
     */
    public Observable<Progress> requestCompletableDeviceProgress(EfrBinaryRequest request, int key) {
        Observable<Progress> progressObservable = getProgressObservable(request)
                .map(value -> new Progress(key, false, value));


        if (request.getOperation().getReserveTimeout() != 0) {
            progressObservable =
                    progressObservable.timeout(request.getOperation().getTimeout(), TimeUnit.MILLISECONDS)
                            .onErrorResumeNext(
                                    getProgressObservable(request)
                                            .map(value -> new Progress(key, true, value)));

        }
        return requestCompletableProgress(request, progressObservable, key);
    }

    /**
     * The reply is shared so the stop signal and the merged output use one request stream. Any
     * reply emits 100; onErrorReturnItem lets an error also stop the ticker while the original
     * error still reaches the caller through mergeWith.
     */
    private Observable<TimeoutProgress> requestCompletableProgress(EfrBinaryRequest<?> request, Observable<TimeoutProgress> progressObservable) {
        Observable<TimeoutProgress> response = request(request)
                .take(1)
                .map(r -> new TimeoutProgress(false, 100))
                .share();
        return progressObservable
                .takeUntil(response.onErrorReturnItem(new TimeoutProgress(false, 100)))
                .mergeWith(response);
    }

    private Observable<Progress> requestCompletableProgress(EfrBinaryRequest<?> request, Observable<Progress> progressObservable, int key) {
        Observable<Progress> response = request(request)
                .map((r) -> {
                    EFR0005Parser efr0005Parser = new EFR0005Parser(r.toSentence());
                    return new Progress(key, false, efr0005Parser.getProgress());
                })
                .takeUntil(progress -> progress.value == 100)
                .share();
        // The time or device progress stops as soon as the reply stream emits or errors, and the
        // reply-derived items are merged in.
        return progressObservable
                .takeUntil(response.onErrorReturnItem(new Progress(key, false, 100)))
                .mergeWith(response);
    }


    /**
     * Ticks every 100 ms and scales elapsed time to a percentage capped at 100, ending after 100
     * is emitted. With timeout 2000, tick 1 gives 1*100*100/2000 = 5, and tick 20 gives 100.
     */
    private Observable<Integer> getProgressObservable(long timeout) {
        final int interval = 100;
        // A zero timeout means nothing to wait for, so progress is complete at once.
        if (timeout == 0) {
            return Observable.just(100);
        }
        return Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                .map((n) -> (int) Math.min(100, n * interval * 100 / timeout))
                .takeUntil(progress -> progress == 100);
    }

    /**
     * Uses the same sequence-id matcher as replies, so an error sentence for this request is
     * thrown inside filter and ends the stream with that exception.
     */
    private Observable<Integer> getProgressObservable(EfrBinaryRequest request) {
        return protocolIn.receive()
                .ofType(EFR0005Sentence.class)
                .filter(response -> defaultMatcher.matches(request, response))
                .map(EFR0005Sentence::getProgress);
    }

    /**
     * Pairs a reply with a request only by sequence id. A paired reply whose operation id marks an
     * error is thrown as a typed exception instead of being reported as a match.
     */
    private static class EfrResponseMatcher implements ResponseMatcher<EfrBinaryRequest, EFRSentence> {
        @Override
        public boolean matches(EfrBinaryRequest request, EFRSentence response) {

            if (request.getSequenceId() == response.getSequenceId()) {
                if (isErrorResponse(response)) {
                    throw responseToException(response);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Operation ids 0xFC00 and above are error replies.
     */
    public static boolean isErrorResponse(EFRSentence response) {
        return response.getOperationId() >= 0xFC00;
    }

    /**
     * Yields 0, 1, ... 32767 and then wraps to 0, so sequence ids never go negative. The
     * counter is masked to 15 bits, so the id after 32767 is 0.
     */
    private short nextSequenceId() {
        return (short) (sequenceId.getAndIncrement() & 0x7FFF);
    }

    /**
     * Maps 0xFC00, 0xFC01, 0xFC02 and 0xFC04 to their exception types; the casts assume the
     * sentence class matches its id. Any other error id, such as 0xFC03, becomes a plain
     * EfrException.
     */
    private static EfrException responseToException(EFRSentence response) {
        long i = response.getOperationId();
        if (i == 0xFC00)
            return new EfrGeneralException((EFRFC00Sentence) response);
        if (i == 0xFC01)
            return new EfrTimeoutException((EFRFC01Sentence) response);
        if (i == 0xFC02)
            return new EfrCommandFormatException((EFRFC02Sentence) response);
        if (i == 0xFC04)
            return new EfrGnssFlashException((EFRFC04Sentence) response);
        return new EfrException("Unknown Error response: " + response.toString());
    }

    /**
     * value runs 0–100; isReserve marks items from the reserve phase.
     */
    public class TimeoutProgress {
        public final boolean isReserve;
        public final int value;

        public TimeoutProgress(boolean isReserve, int value) {
            this.isReserve = isReserve;
            this.value = value;
        }
    }
}
