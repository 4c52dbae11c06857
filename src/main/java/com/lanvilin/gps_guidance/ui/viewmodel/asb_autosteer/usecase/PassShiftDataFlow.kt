/*
 * Turns an upstream PassShiftEvent flow into a flow of EventData.PassShiftData by collecting it
 * through PassShiftDataMapCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassShiftDataFlow(val upstream: Flow<PassShiftEvent>) :
    Flow<EventData.PassShiftData> {
    override suspend fun collect(collector: FlowCollector<EventData.PassShiftData>) {
        // There is one upstream collection for each downstream collect.
        upstream.collect(
            PassShiftDataMapCollector(collector)
        )
    }
}
