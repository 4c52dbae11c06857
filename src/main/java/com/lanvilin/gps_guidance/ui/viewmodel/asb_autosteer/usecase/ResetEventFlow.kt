/*
 * Turns each Unit from the upstream into an EventData.ResetEvent by collecting through
 * ResetEventMapCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResetEventFlow(val upstream: Flow<Unit>) :
    Flow<EventData.ResetEvent> {
    override suspend fun collect(collector: FlowCollector<EventData.ResetEvent>) {
        // The upstream restarts for every collect call.
        upstream.collect(
            ResetEventMapCollector(collector)
        )
    }
}
