package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import kotlinx.coroutines.flow.FlowCollector

class PassShiftValuesCollector<T>(private val downstream: FlowCollector<EventData.PassShiftValues>) :
    FlowCollector<T> {
    /**
     * The item must be a (side, distance) Pair; the type arguments go unchecked, and a null item
     * throws.
     */
    override suspend fun emit(value: T) =
        downstream.emit((value as Pair<Side, Double>?)!!.let { EventData.PassShiftValues(it) })
}
