/*
 * Adapts an untyped flow into a flow of pass-shift-values events.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassShiftValuesFlow(private val upstream: Flow<Any?>) : Flow<EventData.PassShiftValues> {
    /**
     * Each collect call subscribes upstream anew, wrapping the given collector.
     */
    override suspend fun collect(collector: FlowCollector<EventData.PassShiftValues>) =
        upstream.collect(PassShiftValuesCollector(collector))
}
