/*
 * The pass-building events that the map screen reacts to, as a closed set. A when over EventData
 * needs no else branch. Point events carry a point's uri, split by whether the point was set
 * manually. Pass collections are grouped by PassType, then by an Int key kept sorted in a TreeMap.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.TreeMap

/**
 * One change of the pass building state, as the map screen reacts to it.
 */
sealed class EventData {
    data class PointA(val uri: String) : EventData()
    data class PointB(val uri: String) : EventData()
    data class ManualPointA(val uri: String) : EventData()
    data class ManualPointB(val uri: String) : EventData()

    /** distance: metres still to go before point B can be set. */
    data class EnablePointB(val distance: Double, val isEnabled: Boolean) : EventData() {
        /**
         * Shorthand for when only the flag matters. Distance is then 0.0.
         */
        constructor(isEnabled: Boolean) : this(0.0, isEnabled)
    }

    /**
     * Holds the caller's HashMap itself, so later edits to that map show through this event.
     */
    data class CompletePasses(val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) : EventData()
    data class CandidatePasses(val passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) : EventData()
    data class PassChanged(val index: Int, val pass: RouteMapEntity) : EventData()
    data class PassShiftValues(val result: Pair<Side, Double>) : EventData()
    data class PassShiftData(val result: PassShiftEvent) : EventData()
    data class PassesAreBuilding(val value: Boolean) : EventData()
    /**
     * A single object, so every reset event equals the previous one.
     */
    object ResetEvent : EventData()
}
