/*
 * Adapts an untyped flow into a flow of candidate-passes events.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CandidatePassesFlow(private val upstream: Flow<Any?>) : Flow<EventData.CandidatePasses> {
    /**
     * Each collect call subscribes upstream anew, wrapping the given collector.
     */
    override suspend fun collect(collector: FlowCollector<EventData.CandidatePasses>) =
        upstream.collect(CandidatePassesCollector(collector))
}
