/*
 * Adapts an untyped flow into a flow of enable-point-B events.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnablePointBFlow(private val upstream: Flow<Any?>) : Flow<EventData.EnablePointB> {
    /**
     * Each collect call subscribes upstream anew, wrapping the given collector.
     */
    override suspend fun collect(collector: FlowCollector<EventData.EnablePointB>) =
        upstream.collect(EnablePointBCollector(collector))
}
