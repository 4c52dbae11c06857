/*
 * Turns a flow of Result steering events into a flow of plain events. Each collect subscribes to
 * the source through a fresh collector that drops failed results.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveSteeringStateEventsFlow(private val source: Flow<Result<SteeringStateEvent>>) :
    Flow<SteeringStateEvent> {
    override suspend fun collect(collector: FlowCollector<SteeringStateEvent>) {
        source.collect(
            ObserveSteeringStateEventsCollector(collector)
        )
    }
}
