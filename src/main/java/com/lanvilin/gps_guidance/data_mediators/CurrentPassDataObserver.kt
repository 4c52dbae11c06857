/*
 * Defines read-only streams about the pass being followed: the pass itself, its bearing, its
 * deviation, the closest point on it and related flags. In DataHub, the pass-type event and the
 * passes-shifted streams deliver only values emitted after subscribing, while the others replay
 * their latest value.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.passbuilder.pass_builder.PassParameters

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface CurrentPassDataObserver {
    fun observeCurrentNavigationPass(): Observable<RouteMapEntity>
    fun observeCurrentPass(): Observable<RouteMapEntity>
    fun observeCurrentPassBearing(): Observable<Double>
    fun observeCurrentPassData(): Observable<CurrentPassData>
    fun observeCurrentPassDeviation(): Observable<Float>
    fun observeCurrentPassTypeEvent(): Observable<CurrentPassTypeEvent>
    fun observeIsAnyPassesOfCurrentType(): Observable<Boolean>
    /**
     * first tells whether the passes were shifted; the parameters in second may be null.
     */
    fun observePassesShifted(): Observable<Pair<Boolean, PassParameters?>>
    fun observeClosestPointOnPass(): Observable<LatLng>
}
