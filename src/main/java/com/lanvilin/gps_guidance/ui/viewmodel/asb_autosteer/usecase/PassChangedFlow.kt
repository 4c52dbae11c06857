/*
 * Adapts an untyped flow into a flow of pass-changed events.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassChangedFlow(private val upstream: Flow<Any?>) : Flow<EventData.PassChanged> {
    /**
     * Each collect call subscribes upstream anew, wrapping the collector.
     */
    override suspend fun collect(collector: FlowCollector<EventData.PassChanged>) =
        upstream.collect(PassChangedCollector(collector))
}
