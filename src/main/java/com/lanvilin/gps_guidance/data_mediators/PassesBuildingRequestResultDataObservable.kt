/*
 * Declares the result streams of pass building requests: area geometry, base route, point A and B
 * results and set events, click events, and the Boolean outcomes of geometry start, movement start
 * and the inner pattern switch. Most items are a Pair whose first part is a String, the same type
 * the request streams emit, while click events emit that String alone.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface PassesBuildingRequestResultDataObservable {
    fun observeAreaGeometry(): Observable<Pair<String, Geometry>>
    fun observeBaseRoute(): Observable<Pair<String, LineString>>
    fun observeGeometryEndClickEvent(): Observable<String>
    fun observeGeometryStartedResult(): Observable<Pair<String, Boolean>>
    /**
     * Emits a NavigationPattern with no String beside it, so this result carries no request value
     * to match against.
     */
    fun observeInnerPatternReset(): Observable<NavigationPattern>
    fun observeInvalidPointAClickEvent(): Observable<String>
    fun observeInvalidPointBClickEvent(): Observable<String>
    fun observeMovementStartedResult(): Observable<Pair<String, Boolean>>
    fun observePointAClickEvent(): Observable<String>
    fun observePointAResult(): Observable<Pair<String, Point>>
    fun observePointASetEvent(): Observable<Pair<String, Point>>
    fun observePointBClickEvent(): Observable<String>
    fun observePointBResult(): Observable<Pair<String, Point>>
    fun observePointBSetEvent(): Observable<Pair<String, Point>>
    fun observePointCurrentPositionSetEvent(): Observable<Pair<String, Point>>
    fun observeSwitchToInnerPatternResult(): Observable<Pair<String, Boolean>>
}
