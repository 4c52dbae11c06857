/*
 * Base for a status check that publishes its state through a BehaviorSubject. The subject starts
 * at NONE with a progress description, and subclasses push changes through `updateAndNotify`.
 * `startCheck` and `stopCheck` arm and cancel an optional one-shot timer. If the status is not
 * READY when the timer fires, the timer emits an ERROR whose text prefixes the subclass's progress
 * message.
 */
package com.alvorix.lanvilin.status_check;

import android.content.Context;

import com.alvorix.lanvilin.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"WeakerAccess", "unused", "BooleanMethodIsAlwaysInverted"})
public abstract class StatusCheck {

    // 30000 ms = 30 seconds, used unless `setTimeout` changes it.
    public static final long TIMEOUT_MILLISECONDS = 30000L;
    protected final AtomicBoolean isTimeoutFired = new AtomicBoolean(false);
    private Disposable timeoutDisposable;

    private boolean isUseTimeout = false;
    private long timeout = TIMEOUT_MILLISECONDS;

    // Seeded with a default event, so `getValue` never returns null and each new subscriber gets
    // the current state at once.
    private final BehaviorSubject<StatusChangedEvent> statusChangedEventSubject = BehaviorSubject.createDefault(new StatusChangedEvent(this, StatusCode.NONE, new ProgressDescription(this)));

    protected StatusCode getStatusCode() {
        return statusChangedEventSubject.getValue().statusCode;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void startCheck() {
        // The base class only arms the timer; the actual checking is left to overriding methods.
        startTimeout();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void stopCheck() {
        // The status is reset to NONE before the timer is cancelled.
        updateAndNotify(StatusCode.NONE, new ProgressDescription(this));
        stopTimeout();
    }

    public boolean isRunning() {
        // Only IN_PROGRESS and READY count as running; NONE and ERROR do not.
        return getStatusCode() == StatusCode.IN_PROGRESS || getStatusCode() == StatusCode.READY;
    }

    @SuppressWarnings("UnusedParameters")
    protected String getProgressMessage(Context context) {
        // Null means the timeout message has no prefix.
        return null;
    }

    protected void updateAndNotify(StatusCode statusCode, StatusDescription statusDescription) {
        statusChangedEventSubject.onNext(new StatusChangedEvent(this, statusCode, statusDescription));
    }

    public Observable<StatusChangedEvent> observeStatusChangedEvents() {
        return statusChangedEventSubject;
    }

    public boolean isUseTimeout() {
        return isUseTimeout;
    }

    @SuppressWarnings("SameParameterValue")
    public void setUseTimeout(boolean useTimeout) {
        isUseTimeout = useTimeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @SuppressWarnings("WeakerAccess")
    public void clear(){

    }

    protected void startTimeout() {

        // Does nothing unless `setUseTimeout(true)` was called first; `setTimeout` must also come
        // before this call to take effect.
        if (!isUseTimeout) {
            return;
        }

        isTimeoutFired.set(false);

        // Disposes any earlier timer so a restart leaves only one timer pending.
        if (timeoutDisposable != null) { timeoutDisposable.dispose(); }

        // `take(1)` makes the interval fire once, `timeout` ms later, on the computation
        // scheduler.
        timeoutDisposable = Observable.interval(timeout, TimeUnit.MILLISECONDS)
                .take(1)
                .subscribeOn(Schedulers.computation())
                .subscribe(isTimeOut -> {
                    // Reaching READY in time suppresses the error, and the flag is set either way.
                    if (getStatusCode() != StatusCode.READY) {
                        notifyTimeoutError();
                    }
                    isTimeoutFired.set(true);
                }, error -> {
                    notifyTimeoutError();
                    isTimeoutFired.set(true);
                });
    }

    private void notifyTimeoutError() {
        updateAndNotify(StatusCode.ERROR, new StatusDescription() {
            @Override
            public String getDescription(Context context) {
                String progressMessage = getProgressMessage(context);
                // Only a non-blank message gets ": " appended. "Locating" becomes "Locating: "
                // followed by the timeout text, while a whitespace-only message is kept with no
                // colon.
                if (progressMessage != null && progressMessage.trim().length() > 0) {
                    progressMessage += ": ";
                }
                return (progressMessage != null ? progressMessage : "") + context.getString(R.string.gps_status_check_timeout_error);
            }

            @Override
            public String getActionDescription(Context context) {
                return context.getString(R.string.gps_status_check_timeout_error_action);
            }
        });
    }

    protected void stopTimeout() {

        if (!isUseTimeout) {
            return;
        }

        // Clears the flag so a later run starts as not timed out.
        isTimeoutFired.set(false);

        if (timeoutDisposable != null) { timeoutDisposable.dispose(); }

    }

}
