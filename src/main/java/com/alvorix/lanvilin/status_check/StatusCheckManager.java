/*
 * Combines many status checks into one stream of snapshots. Each check's events are forwarded into
 * a PublishSubject, and every forwarded event is mapped to a fresh list holding the latest event
 * of each registered check. That list is published through a BehaviorSubject, which starts empty.
 * A per-check boolean stream starts or stops the check, and the two subscriptions per check are
 * kept so that removal or `clear` can dispose them.
 */
package com.alvorix.lanvilin.status_check;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusCheckManager {

    /**
     * The map is guarded by synchronizing on itself in most places that touch it; each value holds
     * the two subscriptions made for its key.
     */
    protected HashMap<StatusCheck, Disposable> statusChecks = new HashMap<>();

    protected PublishSubject<StatusChangedEvent> statusChangedEventSubject = PublishSubject.create();
    protected BehaviorSubject<List<StatusChangedEvent>> statusChangeEventsSubject = BehaviorSubject.createDefault(Collections.emptyList());

    public StatusCheckManager() {
        // Must run before any check is added, or events forwarded by `addStatusCheck` would not
        // produce snapshots.
        cacheStatusChangedEvents(); //Usual subject's latest state cache map to next operator
    }

    private void cacheStatusChangedEvents() {
        statusChangedEventSubject
                .map((it) -> getCurrentStatusEvents())
                .doOnError(CrashlyticsUtils::logThrowable)
                .subscribe(statusChangeEventsSubject);
    }

    @SuppressWarnings("SameParameterValue")
    public void addStatusCheck(StatusCheck statusCheck) {
        // A single true value starts the check right away and never stops it.
        addStatusCheck(statusCheck, Observable.just(true));
    }

    @SuppressWarnings("WeakerAccess")
    public void addStatusCheck(StatusCheck statusCheck, Observable<Boolean> shouldRunCheck) {

        Observable<StatusChangedEvent> observable = statusCheck.observeStatusChangedEvents();

        // The check's subject replays its current event here, before the check is put in the map,
        // so that snapshot still lacks the new check.
        Disposable publishSubjectDisposable = observable.subscribe(statusChangedEventSubject::onNext);

        // `distinctUntilChanged` stops a repeated true from restarting the check and its timer.
        Disposable shouldRunCheckDisposable = shouldRunCheck.distinctUntilChanged().subscribe((Boolean shouldRun) -> {
            if (shouldRun) {
                statusCheck.startCheck();
            } else {
                statusCheck.stopCheck();
            }
        });

        synchronized (statusChecks) {
            statusChecks.put(statusCheck, new CompositeDisposable(publishSubjectDisposable, shouldRunCheckDisposable));
        }

        // Republishes once the check is in the map, so the snapshot includes it.
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());

    }

    public void removeStatusCheck(StatusCheck statusCheck) {

        synchronized (statusChecks) {
            if (statusChecks.containsKey(statusCheck)) {
                // The subscriptions are disposed first, so the NONE event from `stopCheck` is not
                // forwarded.
                Disposable disposable = statusChecks.remove(statusCheck);
                if (disposable != null){
                    disposable.dispose();
                }
                statusCheck.stopCheck();
                statusCheck.clear();
            }
        }

        // Published after the lock is released, with the removed check now absent.
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());
    }

    public void forceCheck() {
        // Republishes the current snapshot even when nothing changed.
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());
    }

    public void clear() {
        synchronized (statusChecks) {
            for (Map.Entry<StatusCheck, Disposable> entry  : statusChecks.entrySet()){
                // Unlike `removeStatusCheck`, this does not call `stopCheck` on the check.
                entry.getKey().clear();
                entry.getValue().dispose();
            }
            statusChecks.clear();
        }
        // Published directly, since no checks remain to snapshot.
        statusChangeEventsSubject.onNext(Collections.emptyList());
    }

    public Observable<List<StatusChangedEvent>> observeStatusChangeEvents() {
        return statusChangeEventsSubject;
    }

    public StatusChangedEventObserver getStatusChangedEventObserver() {
        // Each check registered at call time replays its current event, then keeps emitting. Later
        // events also come through the forwarding subject, so a subscriber may get the same event
        // from both paths.
        return Observable.fromIterable(statusChecks.keySet())
                .flatMap((it) -> it.observeStatusChangedEvents())
                .mergeWith(statusChangedEventSubject)
                .to(StatusChangedEventObserver::from);
    }

    private List<StatusChangedEvent> getCurrentStatusEvents() {

        List<StatusCheck> checks;
        synchronized (statusChecks) {
            // The keys are copied under the lock, so the blocking reads below do not hold it.
            checks = new ArrayList<>(statusChecks.keySet());
        }

        return Observable
                .fromIterable(checks)
                .map((it) -> it.observeStatusChangedEvents().blockingFirst())
                .toList()
                .blockingGet();

    }

}
