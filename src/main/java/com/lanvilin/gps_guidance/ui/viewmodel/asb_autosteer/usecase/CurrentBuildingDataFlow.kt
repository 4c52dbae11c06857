/*
 * Wraps an EventData flow so that CurrentBuildingDataMapCollector re-emits each upstream value
 * downstream as CurrentBuildingData, in the same order.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentBuildingDataFlow(private val upstream: Flow<EventData>) :
    Flow<CurrentBuildingData> {
    override suspend fun collect(collector: FlowCollector<CurrentBuildingData>) {
        upstream.collect(CurrentBuildingDataMapCollector(collector))
    }

}
