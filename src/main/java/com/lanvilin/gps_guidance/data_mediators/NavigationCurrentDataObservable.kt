/*
 * Declares read-only RxJava streams of the current navigation state: position, bearing, route
 * shifts and distances to boundaries and the route end.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface NavigationCurrentDataObservable {
    /**
     * Each emission pairs a Side with a Double, the shift values for the base route.
     */
    fun observeBaseRouteShiftValues(): Observable<Pair<Side, Double>>
    fun observeCurrentBearing(): Observable<Float>
    fun observeCurrentPointData(): Observable<CurrentPointData>
    /**
     * Emits the plain LatLng coordinates, unlike observeCurrentPointData, which emits
     * CurrentPointData.
     */
    fun observeCurrentRawPoint(): Observable<LatLng>
    fun observeDistanceToBoundary(): Observable<Double>
    fun observeDistanceToEndOfCurrentRoute(): Observable<Double>
    fun observeUTurnBoundaryDistance(): Observable<Double>
}
