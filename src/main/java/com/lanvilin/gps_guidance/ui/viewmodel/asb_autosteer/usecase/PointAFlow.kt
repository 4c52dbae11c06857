/*
 * Maps an upstream string flow to EventData.PointA values through PointAMapCollector, one for each
 * string.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PointAFlow(val upstream: Flow<String>) :
    Flow<EventData.PointA> {
    override suspend fun collect(collector: FlowCollector<EventData.PointA>) {
        // The upstream restarts for every collect call.
        upstream.collect(
            PointAMapCollector(collector)
        )
    }
}
