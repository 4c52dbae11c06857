/*
 * Declares the streams for the current pass, its deviation, pass and candidate sets, pass changes
 * and pass shifting. Pass sets are grouped by PassType and each group is held in a TreeMap, so
 * iteration runs in ascending order of the Int key.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface PassesDataObserver {
    fun observeCurrentPassData(): Observable<CurrentPassData>
    fun observeCurrentPassDeviation(): Observable<Float>
    fun observeIsDynamicPasses(): Observable<Boolean>
    fun observeLengthenedPass(): Observable<RouteMapEntity>
    /**
     * Emits an Int together with the changed RouteMapEntity, and PassesDataReceiver declares no
     * method that feeds this stream.
     */
    fun observePassChanged(): Observable<Pair<Int, RouteMapEntity>>
    fun observePasses(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>
    fun observePassesCandidates(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>
    fun observePassesShiftApprovedEvent(): Observable<Boolean>
    fun observePassesShiftEvent(): Observable<PassShiftEvent>
    fun observePassesShiftProcessing(): Observable<Boolean>
    fun observePassesShiftResetEvent(): Observable<Boolean>
    fun observePassesShiftValues(): Observable<Pair<Side, Double>>
}
