/*
 * Wraps any stream of status events so that filtering returns this same wrapper type, which lets
 * the filters chain. Subscribers get exactly the wrapped source's events.
 */
package com.alvorix.lanvilin.status_check;

import io.reactivex.Observable;
import io.reactivex.Observer;

@SuppressWarnings("unused")
public class StatusChangedEventObserver extends Observable<StatusChangedEvent> {

    private final Observable<StatusChangedEvent> source;

    public StatusChangedEventObserver(Observable<StatusChangedEvent> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super StatusChangedEvent> observer) {
        // Each subscriber subscribes straight to the source, so the wrapper adds no sharing or
        // buffering.
        source.subscribe(observer);
    }

    public static StatusChangedEventObserver from(Observable<StatusChangedEvent> statusChangeEvents) {
        return new StatusChangedEventObserver(statusChangeEvents);
    }

    public StatusChangedEventObserver of(Class<? extends StatusCheck> statusCheck) {
        // Keeps an event when the argument class is the event check's class or a subclass of it.
        // If A is a check's class and B extends A, then `of(B)` keeps events from A checks.
        return filter(statusChangedEvent -> statusChangedEvent.check.getClass().isAssignableFrom(statusCheck))
                .to(StatusChangedEventObserver::from);
    }

    public StatusChangedEventObserver ofSuperType(Class<? extends StatusCheck> statusCheck) {
        // The reverse test of `of`: it keeps events whose check is an instance of the given class
        // or of a subclass.
        return filter(statusChangedEvent -> statusCheck.isAssignableFrom(statusChangedEvent.check.getClass()))
                .to(StatusChangedEventObserver::from);
    }

    public Observable<Boolean> statusIs(StatusCode code) {
        // Emits one boolean per event, repeats included, with no de-duplication.
        return map(statusChangedEvent -> statusChangedEvent.statusCode == code);
    }

}
