/*
 * Casts each incoming value to EventData and emits it wrapped in CurrentBuildingData, so a value
 * of any other type throws ClassCastException.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class CurrentBuildingDataMapCollector<T>(
    private val downstream: FlowCollector<CurrentBuildingData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(CurrentBuildingData(value as EventData))
    }

}
