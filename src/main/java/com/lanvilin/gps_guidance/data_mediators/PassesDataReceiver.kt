/*
 * Declares the push methods for the dynamic-pass flag, a lengthened pass, pass and candidate sets
 * and shift state, each matching a stream in PassesDataObserver.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface PassesDataReceiver {
    fun receiveIsDynamicPasses(isDynamicPasses: Boolean)
    fun receiveLengthenedPass(pass: RouteMapEntity)
    /**
     * The parameter is typed as HashMap and TreeMap rather than a read-only Map, so callers pass
     * mutable collections.
     */
    fun receivePasses(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)
    fun receivePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>)
    fun receivePassesShiftApprovedValues(passesShiftApprovedValues: Boolean)
    fun receivePassesShiftEvent(passesShiftEvent: PassShiftEvent)
    fun receivePassesShiftProcessing(passesShiftProcessing: Boolean)
    fun receivePassesShiftResetEvent(passesShiftResetEvent: Boolean)
    /**
     * Side and shift arrive as two arguments, while observePassesShiftValues emits them joined as
     * a Pair<Side, Double>.
     */
    fun receivePassesShiftValues(side: Side, shift: Double)
}
