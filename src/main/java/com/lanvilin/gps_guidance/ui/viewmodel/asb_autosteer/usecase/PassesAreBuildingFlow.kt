/*
 * Maps an upstream Boolean flow to EventData.PassesAreBuilding values through
 * PassesAreBuildingMapCollector, one output for each input.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassesAreBuildingFlow(val upstream: Flow<Boolean>) :
    Flow<EventData.PassesAreBuilding> {
    override suspend fun collect(collector: FlowCollector<EventData.PassesAreBuilding>) {
        // The upstream restarts for every collect call.
        upstream.collect(
            PassesAreBuildingMapCollector(collector)
        )
    }
}
