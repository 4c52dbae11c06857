package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class PassShiftValuesCollector<T>(private val downstream: FlowCollector<EventData.PassShiftValues>) :
    FlowCollector<T> {
    /**
     * Accepts a Pair of any types; only a null item throws.
     */
    override suspend fun emit(value: T) =
        downstream.emit((value as Pair<*, *>?)!!.let { EventData.PassShiftValues(it) })
}
