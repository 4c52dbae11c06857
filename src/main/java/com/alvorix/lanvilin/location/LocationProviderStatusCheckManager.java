/*
 * Extends the generic status-check manager with the current location provider type and with a
 * filtered stream of status changes for an on-screen indicator. Each LocationProvider publishes
 * its type here from its constructor, and the BehaviorSubject replays the latest type to anyone
 * who subscribes later.
 */
package com.alvorix.lanvilin.location;

import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnectionState;
import com.alvorix.lanvilin.location.provider_check.CheckEthernetConnected;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.location.provider_check.CheckWifiOn;
import com.alvorix.lanvilin.location.provider_check.CheckWifiSocketConnection;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCheckManager;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LocationProviderStatusCheckManager extends StatusCheckManager {

    /**
     * Holds no value until the first provider is constructed, so subscribers before that point
     * receive nothing.
     */
    private BehaviorSubject<LocationProvider.ProviderType> providerTypeSubject = BehaviorSubject.create();

    /**
     * Package-private, so only classes in this package, such as LocationProvider, can publish the
     * type.
     */
    void setProviderType(LocationProvider.ProviderType providerType) {
        providerTypeSubject.onNext(providerType);
    }

    public Observable<LocationProvider.ProviderType> getProviderType() {
        return providerTypeSubject;
    }

    public Observable<StatusChangedEvent> getIndicatorStatusChanges() {
        // Maps each check class to the status codes worth showing. The lookup uses the exact
        // runtime class, so a subclass of a listed check is filtered out.
        final HashMap<Class<? extends StatusCheck>, List<StatusCode>> eventsToShow = new HashMap<>();
        eventsToShow.put(CheckGpsOn.class, Collections.singletonList(StatusCode.ERROR));
        eventsToShow.put(CheckBtOn.class, Collections.singletonList(StatusCode.ERROR));
        eventsToShow.put(CheckWifiOn.class, Collections.singletonList(StatusCode.ERROR));
        eventsToShow.put(CheckEthernetConnected.class, Collections.singletonList(StatusCode.ERROR));
        eventsToShow.put(CheckDeviceConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        eventsToShow.put(CheckDeviceConnectionState.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        eventsToShow.put(CheckWifiSocketConnection.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.ERROR));
        // The wait-for-fix check shows progress and READY, while the on/off checks above show only
        // ERROR.
        eventsToShow.put(CheckWaitForFix.class, Arrays.asList(StatusCode.IN_PROGRESS, StatusCode.READY));

        // Reads the manager held by LocationService rather than this instance's own stream.
        // Consecutive events with equal hash codes are collapsed into one.
        return LocationService.getProviderStatusCheckManager()
                .getStatusChangedEventObserver()
                .filter(statusChangedEvent -> eventsToShow.containsKey(statusChangedEvent.check.getClass()) &&
                        eventsToShow.get(statusChangedEvent.check.getClass()).contains(statusChangedEvent.statusCode))
                .distinctUntilChanged(StatusChangedEvent::hashCode);
    }
}
