/*
 * Passes only successful steering-state results on to the wrapped collector. Failures are dropped
 * without notice, so downstream never sees an error.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.flow.FlowCollector

class ObserveSteeringStateEventsCollector(
    private val downstream: FlowCollector<SteeringStateEvent>
) : FlowCollector<Result<SteeringStateEvent>> {
    override suspend fun emit(value: Result<SteeringStateEvent>) {
        value.getOrNull()?.let {
            downstream.emit(it)
        }
    }
}
